package aaa;

import robocode.Rules;

/**
 * Predicts our movement by Robocode's movement rules.
 */
final class Predictor {
    private Predictor() {
    }

    /**
     * Velocity on the next turn when driving towards the given distance's sign: speed grows by
     * ACCELERATION in that direction, falls by DECELERATION while moving against it, and never
     * goes past maxVelocity.
     */
    static double getNewVelocity(double velocity, double distance, double maxVelocity) {
        // Mirrors backward driving onto forward driving. For example, (1, back, 8) becomes
        // -(getNewVelocity(-1, ahead, 8)) = -0.5.
        if (distance < 0)
            return -getNewVelocity(-velocity, -distance, maxVelocity);

        if (velocity >= 0)
            return Math.max(velocity - Rules.DECELERATION, Math.min(velocity + Rules.ACCELERATION, maxVelocity));

        // Braking; the part of the turn left after stopping is spent speeding up the other way.
        double stopTime = -velocity / Rules.DECELERATION;
        // With velocity -1, stopTime is 0.5 and the result is 0.5 * ACCELERATION = 0.5. With
        // velocity -8, the result is -6.
        if (stopTime >= 1)
            return velocity + Rules.DECELERATION;
        return Math.min((1 - stopTime) * Rules.ACCELERATION, maxVelocity);
    }
}
