package aaa;

/**
 * A wave fired by the enemy, with the guess factor that Move sampled for it as the danger spot.
 */
class EnemyWave extends Wave {
    /**
     * The guess factor Move sampled for this wave. It is fixed at construction, so the danger spot
     * never moves.
     */
    private final double gf;

    EnemyWave(long fireTime, double sourceX, double sourceY, double power, double heading, double latDir, double gf) {
        // Move tracks no lateral velocity and no enemyBFT for enemy waves.
        super(fireTime, sourceX, sourceY, heading, power, latDir, 0, 0);
        this.gf = gf;
    }

    double getGF() {
        return gf;
    }
}
