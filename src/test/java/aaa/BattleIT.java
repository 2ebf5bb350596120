/*
 * Runs a three-round battle on an 800 by 600 field between Surfer and sample.TrackFire through
 * RobocodeEngine, with a listener that looks at every turn. The listener collects Surfer's printed
 * output and counts, over turns where both robots are alive, how often Surfer's radar points
 * within pi/8 of the enemy. Once the battle is over, the test checks that all rounds ran, that a
 * shot was logged, that no exception was printed, and that the radar was on the enemy in over 90
 * percent of those turns.
 */
package aaa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.util.Utils;

/**
 * A short battle in the real engine against a sample robot that fires. Runs after `mvn package`,
 * which lays out Robocode's home with this robot's jar and the sample robots.
 */
class BattleIT {
    /**
     * Everything Surfer printed during the battle; searched for the energy-drop line and for
     * exceptions.
     */
    private final StringBuilder output = new StringBuilder();
    /**
     * Turns with both robots alive; the denominator of the radar check.
     */
    private int turns;
    private int radarOnEnemy;
    /**
     * Set only when the battle completes; if it stays 0, the first assertion fails.
     */
    private int rounds;

    @Test
    void surferSeesShotsAndKeepsItsRadarOnTheEnemy() {
        // The robocode.home system property must name the Robocode home that the build lays out.
        RobocodeEngine engine = new RobocodeEngine(new File(System.getProperty("robocode.home")));
        try {
            engine.addBattleListener(new BattleAdaptor() {
                @Override
                public void onTurnEnded(TurnEndedEvent event) {
                    IRobotSnapshot[] robots = event.getTurnSnapshot().getRobots();
                    // Assumes the snapshot lists the robots in the order they are named in the
                    // battle specification below, with Surfer first.
                    IRobotSnapshot surfer = robots[0];
                    IRobotSnapshot enemy = robots[1];
                    output.append(surfer.getOutputStreamSnapshot());
                    if (surfer.getState().isAlive() && enemy.getState().isAlive()) {
                        // atan2(dx, dy) gives Robocode's angle convention, with 0 pointing north
                        // and angles growing clockwise, to match getRadarHeading; for example, an
                        // enemy 100 east gives atan2(100, 0) = pi/2.
                        double bearing = Math.atan2(enemy.getX() - surfer.getX(), enemy.getY() - surfer.getY());
                        turns++;
                        // normalRelativeAngle brings the difference into [-pi, pi) so that
                        // headings on either side of north compare correctly: a radar heading of
                        // 6.2 against a bearing of 0.1 gives about -0.18, which is within pi/8
                        // (about 0.39).
                        if (Math.abs(Utils.normalRelativeAngle(surfer.getRadarHeading() - bearing)) < Math.PI / 8) {
                            radarOnEnemy++;
                        }
                    }
                }

                @Override
                public void onBattleCompleted(BattleCompletedEvent event) {
                    rounds = event.getBattleRules().getNumRounds();
                }
            });
            // Passing true makes runBattle wait until the battle is over, so the counters are
            // complete when the assertions run.
            engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(800, 600),
                    engine.getLocalRepository("aaa.Surfer,sample.TrackFire")), true);
        } finally {
            // Closing in finally releases the engine even when the battle throws.
            engine.close();
        }

        assertEquals(3, rounds);
        // The robot prints "Energy drop" when it reads a shot from the enemy's energy;
        // output::toString builds the log only if the assertion fails.
        assertTrue(output.indexOf("Energy drop") >= 0, output::toString);
        assertFalse(output.indexOf("Exception") >= 0, output::toString);
        // For example, 1500 live turns need at least 1351 of them on the enemy, since 0.9 × 1500 =
        // 1350 and the check is strict.
        assertTrue(radarOnEnemy > 0.9 * turns, radarOnEnemy + " of " + turns);
    }
}
