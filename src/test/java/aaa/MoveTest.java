package aaa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

class MoveTest {
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void captureOutput() {
        // Autoflush, so printed() sees everything written so far.
        System.setOut(new PrintStream(out, true));
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(console);
    }

    private String printed() {
        String text = out.toString();
        // Reset, so each assertion sees only what was printed since the last call.
        out.reset();
        return text;
    }

    @Test
    void energyDropInBulletRangeIsAShot() {
        // A 2000 by 2000 field. We start in the middle with the still enemy 400 units north.
        Scene scene = new Scene(2000, 2000, 1000, 1000, 1000, 1400);
        scene.turn(1);
        scene.enemyEnergy -= 2;
        // With only turns 1 and 2 recorded, the drop cannot be matched to robot history. From turn
        // 3 on it can.
        scene.turn(2);
        assertTrue(printed().contains("WARNING: Cannot match robot history"));

        scene.enemyEnergy -= 2;
        scene.turn(3);
        // Format: scan time, then the bullet power with five decimals.
        assertEquals("3 Energy drop: 2.00000\n", printed());

        // 5 is above Rules.MAX_BULLET_POWER (3). The turns skip from 3 to 6.
        scene.enemyEnergy -= 5; // more than any bullet costs
        scene.turn(6);
        // 0.05 is below Rules.MIN_BULLET_POWER (0.1).
        scene.enemyEnergy -= 0.05; // less than any bullet costs
        scene.turn(7);
        assertEquals("", printed());
    }

    @Test
    void energyChangesExplainedByHitsAreNoShots() {
        Scene scene = new Scene(2000, 2000, 1000, 1000, 1000, 1400);
        scene.turn(1);
        scene.turn(2);
        scene.turn(3);

        // Our 0.1 bullet costs the enemy 0.4, a ram 0.6: both look like shots unless booked.
        scene.move.onBulletHit(new BulletHitEvent("enemy", scene.enemyEnergy - 0.4, new Bullet(0, 0, 0, 0.1, "me", "enemy", false, 1)));
        scene.enemyEnergy -= 0.4;
        scene.turn(4);
        // 0.6 is Rules.ROBOT_HIT_DAMAGE.
        scene.move.onHitRobot(new HitRobotEvent("enemy", 0, scene.enemyEnergy - 0.6, false));
        scene.enemyEnergy -= 0.6;
        scene.turn(5);
        assertEquals("", printed());

        // The enemy's power 1 bullet hits us (+3) in the turn that it fires a power 2 one.
        scene.move.onHitByBullet(scene.hit(2, 6, 1, 0));
        // The bonus is 3 * 1 = 3, so energy rises by 1 net. Move has to take the bonus back out to
        // find the 2 drop.
        scene.enemyEnergy += Rules.getBulletHitBonus(1) - 2;
        scene.turn(6);
        assertTrue(printed().contains("6 Energy drop: 2.00000"));
    }

    @Test
    void hitByBulletGivesGuessFactorOfItsFirePosition() {
        Scene scene = new Scene(2000, 2000, 1000, 1000, 1000, 1400);
        // No turn has run yet, so no fire position exists for time 5.
        scene.move.onHitByBullet(scene.hit(5, 12, 2, 0.3));
        assertTrue(printed().contains("WARNING: Unable to match firePosition"));

        for (long time = 1; time <= 12; time++) {
            scene.turn(time);
        }
        printed();
        scene.move.onHitByBullet(scene.hit(5, 12, 2, 0.3));
        // We drive east with the enemy to the north: lateral direction -1.
        double expected = 0.3 / Math.asin(8 / Rules.getBulletSpeed(2)) / -1;
        String line = printed().trim();
        assertTrue(line.startsWith("12 Hit by bullet, gf = "), line);
        assertEquals(expected, Double.parseDouble(line.substring(line.indexOf('=') + 1)), 1e-4);
    }

    @Test
    void orbitTurnsAwayFromLearnedGuessFactor() {
        // The first orbit direction is random; many rounds show that the wave, not chance, decides.
        for (int round = 0; round < 8; round++) {
            for (double gf : new double[]{0.8, -0.8}) {
                Scene scene = new Scene(2000, 2000, 1000, 1000, 1000, 1400);
                for (long time = 1; time <= 12; time++) {
                    scene.turn(time);
                }
                // Inverts the formula above, so the learned guess factor is exactly gf.
                scene.move.onHitByBullet(scene.hit(5, 12, 2, gf * Math.asin(8 / Rules.getBulletSpeed(2)) * -1));

                // A new round on the same Move keeps what it learned, as Surfer's static
                // components do.
                scene.move.onInitRound(scene.robot);
                for (long time = 1; time <= 4; time++) {
                    scene.turn(time);
                }
                // The drop makes a new wave, and the orbit direction is chosen against it.
                scene.enemyEnergy -= 2;
                scene.turn(5);
                // Orbiting with lateral direction -1 (as when the bullet was fired) heads for positive guess factors.
                assertEquals(gf > 0 ? 1 : -1, scene.orbitDirection(), "gf " + gf);
            }
        }
    }

    @Test
    void orbitNearWallTurnsAwayFromIt() {
        for (int round = 0; round < 8; round++) {
            // An 800 by 600 field. We are 40 units from the west wall, with the enemy 400 units
            // east.
            Scene scene = new Scene(800, 600, 40, 300, 440, 300);
            // Still, so turn(1) leaves us at x = 40.
            scene.robot.velocity = 0;
            scene.turn(1);
            // Unsmoothed, the orbit would head north-north-west or south-south-west, too close to the wall.
            double heading = scene.moveHeading();
            // The point 150 units along the commanded heading must stay at least 18 units (half a
            // 36-unit robot) inside every wall.
            double x = scene.robot.x + 150 * Math.sin(heading);
            double y = scene.robot.y + 150 * Math.cos(heading);
            assertTrue(18 <= x && x <= 782 && 18 <= y && y <= 582, x + ", " + y);
        }
    }

    /**
     * Our robot driving in a straight line and a still enemy, with Move fed as the robot feeds it.
     */
    private static final class Scene {
        final FakeRobot robot = new FakeRobot();
        final Move move = new Move();
        final double enemyX;
        final double enemyY;
        final Map<Long, Point2D.Double> positions = new HashMap<>();
        double enemyEnergy = 100;

        Scene(double width, double height, double x, double y, double enemyX, double enemyY) {
            robot.width = width;
            robot.height = height;
            robot.x = x;
            robot.y = y;
            this.enemyX = enemyX;
            this.enemyY = enemyY;
            move.onInitRound(robot);
        }

        /** One turn: we move, then the scan event and onUpdated, in the robot's order. */
        void turn(long time) {
            robot.time = time;
            // FakeRobot never applies Move's commands, so we always drive straight along the fixed
            // heading.
            robot.x += robot.velocity * Math.sin(robot.heading);
            robot.y += robot.velocity * Math.cos(robot.heading);
            positions.put(time, new Point2D.Double(robot.x, robot.y));
            double bearing = Math.atan2(enemyX - robot.x, enemyY - robot.y);
            // The bearing is relative to our heading, as Robocode gives it. Enemy heading and
            // velocity 0 keep it still.
            ScannedRobotEvent e = new ScannedRobotEvent("enemy", enemyEnergy, Utils.normalRelativeAngle(bearing - robot.heading),
                    Point2D.distance(robot.x, robot.y, enemyX, enemyY), 0, 0, false);
            e.setTime(time);
            move.onScannedRobot(e);
            move.onUpdated();
        }

        /** A bullet fired at fireTime, offset by the given angle from our position a turn before. */
        HitByBulletEvent hit(long fireTime, long hitTime, double power, double offset) {
            // When that turn was not recorded, as in a hit before any turn, it falls back to our
            // current position.
            Point2D.Double aim = positions.getOrDefault(fireTime - 1, new Point2D.Double(robot.x, robot.y));
            double heading = Math.atan2(aim.x - enemyX, aim.y - enemyY) + offset;
            // For example, fire 5, hit 12 and power 2 give 7 * 14 = 98 units travelled.
            double traveled = (hitTime - fireTime) * Rules.getBulletSpeed(power);
            Bullet bullet = new Bullet(heading, enemyX + traveled * Math.sin(heading), enemyY + traveled * Math.cos(heading),
                    power, "enemy", "me", false, 1);
            HitByBulletEvent event = new HitByBulletEvent(0, bullet);
            event.setTime(hitTime);
            return event;
        }

        /** The direction that Move's last commands drive us in. */
        double moveHeading() {
            // A negative ahead drives backwards, so the direction is turned by PI.
            return robot.heading + robot.turn + (robot.ahead < 0 ? Math.PI : 0);
        }

        /** Our lateral direction around the enemy under Move's last commands. */
        int orbitDirection() {
            // The sign of sin(moveHeading - bearing from the enemy to us): 1 is clockwise around
            // the enemy, -1 counterclockwise.
            return (int) Math.signum(Math.sin(moveHeading() - Math.atan2(robot.x - enemyX, robot.y - enemyY)));
        }
    }

    /** Answers what Move reads of the robot and keeps the commands it gives. */
    private static final class FakeRobot extends AdvancedRobot {
        double x;
        double y;
        /**
         * PI / 2 is east. At 8 a turn we drive east.
         */
        double heading = Math.PI / 2;
        double velocity = 8;
        long time;
        double width;
        double height;
        double turn;
        double ahead;

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }

        @Override
        public double getHeadingRadians() {
            return heading;
        }

        @Override
        public double getVelocity() {
            return velocity;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public double getBattleFieldWidth() {
            return width;
        }

        @Override
        public double getBattleFieldHeight() {
            return height;
        }

        @Override
        public void setTurnRightRadians(double radians) {
            // Only the last turn command is kept, and it never changes the heading.
            turn = radians;
        }

        @Override
        public void setAhead(double distance) {
            ahead = distance;
        }

        /**
         * Ignored, so speed caps never change the fake motion.
         */
        @Override
        public void setMaxVelocity(double maxVelocity) {
        }
    }
}
