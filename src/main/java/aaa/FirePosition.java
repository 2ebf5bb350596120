package aaa;

/**
 * Immutable position of the enemy at a scan time: a place a bullet may have been fired from.
 */
class FirePosition {
    private final long time; // time of the scan
    private final double x;
    private final double y;

    /**
     * All fields are final. A new scan needs a new FirePosition.
     */
    FirePosition(long time, double x, double y) {
        this.time = time;
        this.x = x;
        this.y = y;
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
}
