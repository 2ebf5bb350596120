package aaa;

/**
 * Immutable snapshot of a wave taken when it is fired. The lateral velocity and the value named
 * enemyBFT are stored but have no getters here.
 */
class Wave {
    private final long fireTime; // time, when was the wave started
    private final double sourceX; // where the bullet is started
    private final double sourceY;
    private final double heading; // absolute angle
    private final double power; // bullet power
    private final double enemyLatDir; // enemy's lateral direction when the wave was created
    private final double enemyLatVel; // lateral velocity at the time, when the wave was created
    /**
     * Stored as passed in. This class does not interpret it.
     */
    private final double enemyBFT;

    Wave(long fireTime, double sourceX, double sourceY, double heading, double power, double enemyLatDir, double enemyLatVel, double enemyBFT) {
        this.fireTime = fireTime;
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.heading = heading;
        this.power = power;
        this.enemyLatDir = enemyLatDir;
        this.enemyLatVel = enemyLatVel;
        this.enemyBFT = enemyBFT;
    }

    long getFireTime() {
        return fireTime;
    }

    double getSourceX() {
        return sourceX;
    }

    double getSourceY() {
        return sourceY;
    }

    double getHeading() {
        return heading;
    }

    double getPower() {
        return power;
    }

    double getEnemyLatDir() {
        return enemyLatDir;
    }
}
