package aaa;

/**
 * Immutable entry of Move's robot history: our position at a turn, with our lateral direction
 * relative to the enemy at that turn.
 */
class RobotStatus {
    private final long time; // time of the turn
    private final double x;
    private final double y;
    private final double latDir; // lateral direction, 1 or -1

    /**
     * latDir is stored as given. Nothing here checks that it is 1 or -1.
     */
    RobotStatus(long time, double x, double y, double latDir) {
        this.time = time;
        this.x = x;
        this.y = y;
        this.latDir = latDir;
    }

    long getTime() {
        return time;
    }

    double getX() {
        return x;
    }

    double getY() {
        return y;
    }

    double getLatDir() {
        return latDir;
    }
}
