package aaa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PredictorTest {
    /**
     * An infinite distance is never reached, so only acceleration, braking and the cap decide the
     * result.
     */
    private static final double AHEAD = Double.POSITIVE_INFINITY;
    private static final double BACK = Double.NEGATIVE_INFINITY;

    @Test
    void forwards() {
        assertEquals(1, Predictor.getNewVelocity(0, AHEAD, 8));
        assertEquals(8, Predictor.getNewVelocity(7.5, AHEAD, 8));
        assertEquals(4, Predictor.getNewVelocity(4, AHEAD, 4));
        // Above a lowered cap it slows down by DECELERATION at most.
        assertEquals(6, Predictor.getNewVelocity(8, AHEAD, 4));
        assertEquals(-6, Predictor.getNewVelocity(-8, AHEAD, 8));
        // Stops within the turn, then speeds up for what is left of it.
        assertEquals(0.5, Predictor.getNewVelocity(-1, AHEAD, 8));
    }

    @Test
    void backwards() {
        assertEquals(-1, Predictor.getNewVelocity(0, BACK, 8));
        assertEquals(-8, Predictor.getNewVelocity(-7.5, BACK, 8));
        // Moving at 8 against the wanted direction brakes by DECELERATION, 2, to 6.
        assertEquals(6, Predictor.getNewVelocity(8, BACK, 8));
        // Braking from 1 takes half a turn, leaving 0.5 of acceleration backwards.
        assertEquals(-0.5, Predictor.getNewVelocity(1, BACK, 8));
    }
}
