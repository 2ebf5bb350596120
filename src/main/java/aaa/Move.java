/*
 * Drives wave-surfing movement: each scan is checked for an enemy energy drop that means a shot,
 * and each such shot becomes a wave aimed at our position two ticks earlier, tagged with a guess
 * factor sampled from past hits. Before each move, both orbit directions are simulated until the
 * nearest wave reaches us, and the direction whose crossing guess factor lies farther from the
 * wave's sampled one is kept. Being hit maps the bullet back to a recorded enemy position and our
 * own recorded position to learn a new guess factor. onInitRound must run first because every
 * handler reads the stored robot, and onUpdated must fill the position history that wave creation
 * and hit matching look up by time.
 */
package aaa;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import robocode.AdvancedRobot;
import robocode.BattleEndedEvent;
import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.RoundEndedEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.StatusEvent;
import robocode.WinEvent;
import robocode.util.Utils;

/**
 *
 * This class contains the movement strategy.
 *
 * Movement is based on Wave Surfing. The robot tries to predict the most likely
 * place where it will meet the enemy wave and tracks the firing position to
 * update the statistics.
 *
 */
final class Move implements Component {
    /**
     * Caps the stored enemy positions and also bounds the prediction loop in evaluateDirection to
     * this many simulated ticks.
     */
    private static final int MAX_ENTRIES = 200;
    /**
     * Distance ahead that MoveState projects when testing whether a candidate heading keeps the
     * robot inside the wall margin.
     */
    private static final double WALL_STICK = 150;
    /**
     * Guess factors learned from hits; onInitRound does not clear this list, so it keeps growing
     * over every round this instance plays.
     */
    private final ArrayList<Double> historyGFs = new ArrayList<>();
    /**
     * Our position and lateral direction, one entry per onUpdated call after the first scan,
     * oldest first; cleared only at round start.
     */
    private final LinkedList<RobotStatus> robotHistory = new LinkedList<>();
    /**
     * Enemy position at each scan, oldest first, capped at MAX_ENTRIES by dropping the oldest.
     */
    private final LinkedList<FirePosition> firePositions = new LinkedList<>();
    /**
     * Enemy shots still in flight; onStatus removes a wave once it has passed us.
     */
    private final LinkedList<EnemyWave> waves = new LinkedList<>();
    private AdvancedRobot robot;
    private ScannedRobotEvent lastScannedRobot;
    /**
     * Orbit direction, +1 or -1; onScannedRobot flips it when the reverse direction scores lower.
     */
    private int lateralDirection;
    /**
     * Enemy energy at the last scan, adjusted by the hit handlers in between so that only firing
     * explains a drop.
     */
    private double enemyLastEnergy;
    /**
     * Sign of our last non-zero lateral velocity, so stopping does not flip the recorded
     * direction.
     */
    private double lastLatDir;


    @Override
    public void onInitRound(AdvancedRobot robot) {
        this.robot = robot;

        lateralDirection = Math.random() > .5 ? 1 : -1;
        // Every robot starts a round with 100 energy, so the first scan compares against full
        // energy.
        enemyLastEnergy = 100.0;
        robotHistory.clear();
        firePositions.clear();
        waves.clear();
        lastScannedRobot = null;
        lastLatDir = 1;
    }

    @Override
    public void onUpdated() {
        // Nothing can be measured until a scan gives the enemy bearing; onInitRound resets
        // lastScannedRobot, so the first ticks of each round record no history.
        if (lastScannedRobot == null)
            return;

        // Enemy's absolute bearing
        double enemyBearing = robot.getHeadingRadians() + lastScannedRobot.getBearingRadians();

        // Our absolute bearing from the enemy's perspective
        double robotBearing = enemyBearing + Math.PI;

        // Compute the lateral velocity
        double latVel = Math.sin(robot.getHeadingRadians() - robotBearing) * robot.getVelocity();

        // The sign tells which way we circle the enemy; guess factors are divided by it so both
        // orbit directions share one scale.
        double latDir = Math.signum(latVel);
        if (latDir == 0)
            latDir = lastLatDir;

        // The entry holds our position, stamped with the current time even on a tick the radar
        // missed. getRobotHistory looks these up by time.
        robotHistory.add(new RobotStatus(robot.getTime(), robot.getX(), robot.getY(), latDir));

        lastLatDir = latDir;
    }

    /**
     * Example: a power 3 bullet costs the enemy 4*3 + 2*(3-1) = 16 energy, which must not be read
     * as a shot.
     */
    @Override
    public void onBulletHit(BulletHitEvent e) {
        // Recover energy drop due to bullet hit to distinguish the source of energy drop.
        enemyLastEnergy -= Rules.getBulletDamage(e.getBullet().getPower());
    }

    /**
     * Example: a power 2 bullet that hits us gives the enemy 3*2 = 6 energy, which would otherwise
     * hide its next firing drop.
     */
    @Override
    public void onHitByBullet(HitByBulletEvent e) {
        // Recover energy increase due to hitting us to distinguish the source of energy drop.
        enemyLastEnergy += Rules.getBulletHitBonus(e.getPower());

        recoverFiringAngle(e);
    }

    /**
     * The ramming loss is 0.6, which lies inside the firing range tested in onScannedRobot, so
     * without this step a collision would spawn a false wave.
     */
    @Override
    public void onHitRobot(HitRobotEvent e) {
        // Recover energy drop due to hitting us to distinguish the source of energy drop.
        enemyLastEnergy -= Rules.ROBOT_HIT_DAMAGE;
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e) {
        // Recorded first so this tick's enemy position is available when a later hit is matched.
        recordFirePosition(e);

        // Enemy's absolute bearing
        double enemyBearing = robot.getHeadingRadians() + e.getBearingRadians();
        double enemyDistance = e.getDistance();

        // Enemy's energy drop
        double energyDrop = -(e.getEnergy() - enemyLastEnergy);

        // An energy drop within the bullet power range means the enemy has fired
        if (0.09 < energyDrop && energyDrop < 3.01) {
            System.out.printf(robot.getTime() + " Energy drop: %g\n", energyDrop);
            onEnemyFire(energyDrop, e);
        }

        // Only the wave that reaches us first decides the direction; with no waves the current
        // direction is kept.
        EnemyWave wave = frontWave();
        if (wave != null) {
            double riskReverse = evaluateDirection(wave, enemyBearing, enemyDistance, -lateralDirection);
            double riskForward = evaluateDirection(wave, enemyBearing, enemyDistance, lateralDirection);

            // Alternate direction only if the risk in the other direction is lower than the risk in the actual direction.
            if (riskReverse < riskForward) {
                lateralDirection = -lateralDirection;
            }
        }

        // Circle around the enemy
        moveCircular(enemyBearing, e.getDistance());

        // Stored only after the fire check, so the next drop covers exactly the time between two
        // scans.
        enemyLastEnergy = e.getEnergy();
        lastScannedRobot = e;
    }

    @Override
    public void onStatus(StatusEvent e) {
        // Delete waves that are past our position
        for (Iterator<EnemyWave> iterator = waves.iterator(); iterator.hasNext(); ) {
            EnemyWave wave = iterator.next();

            // A wave is dropped once its radius exceeds our distance from its source by more than
            // 18, half a robot's width. Example: fired at tick 100 with power 2 (speed 14), at
            // tick 121 the radius is (121-1-100)*14 = 280, so it is removed if we are closer than
            // 262.
            double traveled = (e.getTime() - 1 - wave.getFireTime()) * Rules.getBulletSpeed(wave.getPower());
            double dist = Point2D.distance(wave.getSourceX(), wave.getSourceY(), robot.getX(), robot.getY());
            if (traveled > dist + 18) {
                iterator.remove();
            }
        }
    }

    private void recordFirePosition(ScannedRobotEvent e) {
        // Enemy's absolute bearing
        double enemyBearing = robot.getHeadingRadians() + e.getBearingRadians();

        // x uses sine and y cosine because headings are measured clockwise from north.
        double enemyX = robot.getX() + e.getDistance() * Math.sin(enemyBearing);
        double enemyY = robot.getY() + e.getDistance() * Math.cos(enemyBearing);

        firePositions.add(new FirePosition(e.getTime(), enemyX, enemyY));

        if (firePositions.size() > MAX_ENTRIES) {
            // remove() takes the head of the list, which is the oldest entry.
            firePositions.remove();
        }
    }

    private void onEnemyFire(double power, ScannedRobotEvent e) {
        // Enemy's absolute bearing
        double enemyBearing = robot.getHeadingRadians() + e.getBearingRadians();

        double enemyX = robot.getX() + e.getDistance() * Math.sin(enemyBearing);
        double enemyY = robot.getY() + e.getDistance() * Math.cos(enemyBearing);

        // The enemy aimed using our position from two ticks ago. It fired on the previous tick,
        // and the energy drop shows up one tick later. If no entry is old enough, the shot is not
        // tracked.
        RobotStatus robotStatus = getRobotHistory(e.getTime() - 2);
        if (robotStatus != null) {
            // Absolute heading of the wave == bearing of ours from enemy's perspective at the time is was fired
            double waveHeading = Math.atan2(robotStatus.getX() - enemyX, robotStatus.getY() - enemyY);

            // Risk distribution
            double gf;
            // Drawing uniformly from past hit factors makes often-hit factors more likely to mark
            // the danger spot; with no hits yet, 0 marks the angle aimed straight at our recorded
            // position.
            if (historyGFs.size() > 0) {
                gf = historyGFs.get((int) (Math.random() * historyGFs.size()));
            } else {
                gf = 0;
            }

            // The fire time is one tick before this scan, matching the aim time chosen above.
            waves.add(new EnemyWave(e.getTime() - 1, enemyX, enemyY, power, waveHeading, robotStatus.getLatDir(), gf));
        } else {
            System.out.println("WARNING: Cannot match robot history");
        }
    }

    /**
     * Picks the wave with the fewest ticks left before reaching us, e.g. distance 300, radius 160,
     * speed 14 gives 10 ticks; a wave already past us but not yet pruned has negative time and
     * wins. Returns null when there are no waves.
     */
    private EnemyWave frontWave() {
        double minTime = Double.POSITIVE_INFINITY;
        EnemyWave match = null;
        for (EnemyWave wave : waves) {
            double waveSpeed = Rules.getBulletSpeed(wave.getPower());
            double traveled = (robot.getTime() - wave.getFireTime()) * waveSpeed;
            double dist = Point2D.distance(wave.getSourceX(), wave.getSourceY(), robot.getX(), robot.getY());
            double time = (dist - traveled) / waveSpeed;
            if (time < minTime) {
                minTime = time;
                match = wave;
            }
        }
        return match;
    }

    /**
     * Simulates orbiting in the given direction one tick at a time with the same MoveState rules
     * moveCircular uses, until the wave's radius reaches our predicted distance from its source,
     * then turns the crossing point into a guess factor.
     */
    private double evaluateDirection(EnemyWave wave,
                                     double enemyBearing, double enemyDistance,
                                     int lateralDirection) {
        MoveState moveState = new MoveState(robot);

        double robotX = robot.getX();
        double robotY = robot.getY();
        double robotHeading = robot.getHeadingRadians();
        double robotVelocity = robot.getVelocity();

        // Our absolute bearing from the enemy's perspective
        double circularBearing = enemyBearing + Math.PI;

        int time = 0;
        double traveled;
        do {
            time++;

            // The first tick steers from the scanned enemy's bearing and distance; later ticks
            // steer around the wave source instead.
            moveState.invoke(robotX, robotY, robotHeading, circularBearing, enemyDistance, lateralDirection);

            double ahead = moveState.getAhead();
            double turn = moveState.getTurn();

            // Compute new position
            double turnRate = Rules.getTurnRateRadians(robotVelocity);
            // The turn is capped by the speed-dependent turn rate of 10 - 0.75*|v| degrees per
            // tick, so 4 degrees at full speed 8.
            robotHeading += Math.signum(turn) * Math.min(Math.abs(turn), turnRate);
            // The next speed comes from Predictor, given the current speed, the requested distance
            // and the speed cap.
            robotVelocity = Predictor.getNewVelocity(robotVelocity, ahead, moveState.getToVelocity());
            robotX += robotVelocity * Math.sin(robotHeading);
            robotY += robotVelocity * Math.cos(robotHeading);

            circularBearing = Math.atan2(robotX - wave.getSourceX(), robotY - wave.getSourceY());
            enemyDistance = Point2D.distance(robotX, robotY, wave.getSourceX(), wave.getSourceY());

            // Compute traveled distance of the wave in this time
            traveled = (robot.getTime() + time - wave.getFireTime()) * Rules.getBulletSpeed(wave.getPower());

            // Stops after MAX_ENTRIES simulated ticks if the wave never catches up.
            if (time > MAX_ENTRIES) {
                System.out.println("WARNING: InfiniteLoop");
                break;
            }
        } while (traveled < enemyDistance);

        // The GF where our predicted movement intersects the wave
        double intersectAngle = Utils.normalRelativeAngle(circularBearing - wave.getHeading());
        // Example: power 2 gives speed 14 and a maximum escape angle of asin(8/14) ≈ 0.61 rad; a
        // crossing 0.30 rad off the wave heading with a wave direction value of -1 gives a factor
        // of about -0.5.
        double intersectGF = intersectAngle / Math.asin(Rules.MAX_VELOCITY / Rules.getBulletSpeed(wave.getPower())) / wave.getEnemyLatDir();

        // Lower risk means to move in that direction
        return 1.0 / (1.0 + Math.abs(intersectGF - wave.getGF()));
    }

    /**
     * Applies one MoveState result as non-blocking set commands that take effect when the robot
     * executes its turn.
     */
    private void moveCircular(double enemyBearing,
                              double enemyDistance) {
        MoveState moveState = new MoveState(robot);

        // Our absolute bearing from the enemy's perspective
        double circularBearing = enemyBearing + Math.PI;

        moveState.invoke(robot.getX(), robot.getY(), robot.getHeadingRadians(), circularBearing, enemyDistance, lateralDirection);

        // Turn first towards the desired direction
        robot.setTurnRightRadians(moveState.getTurn());
        // Then drive like hell
        robot.setAhead(moveState.getAhead());
        // Limit the speed
        robot.setMaxVelocity(Math.abs(moveState.getToVelocity()));
    }

    /**
     * Turns a hit into a learned guess factor by finding where the bullet was fired from, taking
     * our position one tick before that fire time, and measuring the bullet's heading against the
     * bearing to that position.
     */
    private void recoverFiringAngle(HitByBulletEvent e) {
        FirePosition firePosition = matchFirePosition(e.getTime(), e.getBullet());
        if (firePosition != null) {
            // One tick before the recorded fire time, the same lag onEnemyFire uses when it aims a
            // wave.
            RobotStatus robotStatus = getRobotHistory(firePosition.getTime() - 1);

            if (robotStatus != null) {
                double absoluteBearing = Math.atan2(robotStatus.getX() - firePosition.getX(), robotStatus.getY() - firePosition.getY());
                double heading = e.getBullet().getHeadingRadians();

                // Firing angle
                double firingAngle = Utils.normalRelativeAngle(heading - absoluteBearing);
                double maxEscapeAngle = Math.asin(Rules.MAX_VELOCITY / Rules.getBulletSpeed(e.getPower()));
                double latDir = robotStatus.getLatDir();

                // Dividing by the escape angle scales reachable angles to -1..1, and dividing by
                // latDir lets hits taken while orbiting either way share one scale.
                double gf = firingAngle / maxEscapeAngle / latDir;

                System.out.printf("%d Hit by bullet, gf = %g\n", e.getTime(), gf);

                // Only ever appended; onEnemyFire samples from this list.
                historyGFs.add(gf);
            } else {
                System.out.println("WARNING: Unable to match robotStatus");
            }
        } else {
            System.out.println("WARNING: Unable to match firePosition");
        }
    }

    /**
     * Scores each recorded enemy position by the gap, in ticks, between the bullet's distance from
     * it and how far the bullet would have flown since then, plus the angle between the bullet's
     * heading and the line from that position. The lowest score wins, and null is returned only
     * when no positions are stored.
     */
    private FirePosition matchFirePosition(long hitTime, Bullet bullet) {
        double bulletSpeed = Rules.getBulletSpeed(bullet.getPower());

        double minDiff = Double.POSITIVE_INFINITY;
        FirePosition match = null;

        // Searched newest first; a near-exact score under 1e-5 ends the search early.
        for (Iterator<FirePosition> iterator = firePositions.descendingIterator(); iterator.hasNext(); ) {
            FirePosition firePosition = iterator.next();
            double dist = Point2D.distance(bullet.getX(), bullet.getY(), firePosition.getX(), firePosition.getY());
            double traveled = (hitTime - firePosition.getTime()) * bulletSpeed;
            double heading = bullet.getHeadingRadians();
            double absBearing = Math.atan2(bullet.getX() - firePosition.getX(), bullet.getY() - firePosition.getY());

            double diff = Math.abs(dist - traveled) / bulletSpeed + Math.abs(Utils.normalRelativeAngle(heading - absBearing));
            if (diff < minDiff) {
                minDiff = diff;
                match = firePosition;
                if (diff < 1e-5)
                    break;
            }
        }

        return match;
    }

    /**
     * Returns the most recent entry at or before the given time, or null if none exists.
     */
    private RobotStatus getRobotHistory(long time) {
        for (Iterator<RobotStatus> iterator = robotHistory.descendingIterator(); iterator.hasNext(); ) {
            RobotStatus robotStatus = iterator.next();
            if (robotStatus.getTime() <= time) {
                return robotStatus;
            }
        }
        return null;
    }

    /**
     * This handler and every following one forward to the matching ComponentDefaults method; Move
     * has behavior of its own only in the handlers above.
     */
    @Override
    public void onPaint(Graphics2D graphics) {
        ComponentDefaults.onPaint(this, graphics);
    }

    @Override
    public void onMouseClicked(MouseEvent event) {
        ComponentDefaults.onMouseClicked(this, event);
    }

    @Override
    public void onMousePressed(MouseEvent event) {
        ComponentDefaults.onMousePressed(this, event);
    }

    @Override
    public void onBattleEnded(BattleEndedEvent event) {
        ComponentDefaults.onBattleEnded(this, event);
    }

    @Override
    public void onKeyTyped(KeyEvent event) {
        ComponentDefaults.onKeyTyped(this, event);
    }

    @Override
    public void onMouseEntered(MouseEvent event) {
        ComponentDefaults.onMouseEntered(this, event);
    }

    @Override
    public void onHitWall(HitWallEvent event) {
        ComponentDefaults.onHitWall(this, event);
    }

    @Override
    public void onBulletMissed(BulletMissedEvent event) {
        ComponentDefaults.onBulletMissed(this, event);
    }

    @Override
    public void onKeyReleased(KeyEvent event) {
        ComponentDefaults.onKeyReleased(this, event);
    }

    @Override
    public void onRoundEnded(RoundEndedEvent event) {
        ComponentDefaults.onRoundEnded(this, event);
    }

    @Override
    public void onDeath(DeathEvent event) {
        ComponentDefaults.onDeath(this, event);
    }

    @Override
    public void onMouseReleased(MouseEvent event) {
        ComponentDefaults.onMouseReleased(this, event);
    }

    @Override
    public void onSkippedTurn(SkippedTurnEvent event) {
        ComponentDefaults.onSkippedTurn(this, event);
    }

    @Override
    public void onMouseExited(MouseEvent event) {
        ComponentDefaults.onMouseExited(this, event);
    }

    @Override
    public void onMouseDragged(MouseEvent event) {
        ComponentDefaults.onMouseDragged(this, event);
    }

    @Override
    public void onKeyPressed(KeyEvent event) {
        ComponentDefaults.onKeyPressed(this, event);
    }

    @Override
    public void onBulletHitBullet(BulletHitBulletEvent event) {
        ComponentDefaults.onBulletHitBullet(this, event);
    }

    @Override
    public void onRobotDeath(RobotDeathEvent event) {
        ComponentDefaults.onRobotDeath(this, event);
    }

    @Override
    public void onWin(WinEvent event) {
        ComponentDefaults.onWin(this, event);
    }

    @Override
    public void onMouseWheelMoved(MouseWheelEvent event) {
        ComponentDefaults.onMouseWheelMoved(this, event);
    }

    @Override
    public void onMouseMoved(MouseEvent event) {
        ComponentDefaults.onMouseMoved(this, event);
    }

    /**
     *
     * Calculate the robot movement vector
     *
     */
    private static class MoveState {
        /**
         * Battlefield shrunk by 18 on each side, the area a robot's center can occupy given its
         * 36-pixel body.
         */
        private final Rectangle2D.Double rect;
        private final AdvancedRobot robot;
        /**
         * Written by invoke; callers read the three results through the getters after each call.
         */
        private double toVelocity;
        private double turn;
        private double ahead;

        MoveState(AdvancedRobot robot) {
            this.robot = robot;

            rect = new Rectangle2D.Double(
                    18.0,
                    18.0,
                    robot.getBattleFieldWidth() - 36.0,
                    robot.getBattleFieldHeight() - 36.0);
        }

        double getToVelocity() {
            return toVelocity;
        }

        double getTurn() {
            return turn;
        }

        double getAhead() {
            return ahead;
        }

        /**
         * Computes one movement step. The heading offset from circularBearing grows with distance:
         * at 500 it is a quarter turn, a pure orbit; at 250 only an eighth, so the path leans away
         * from the enemy; beyond 500 it bends toward it.
         */
        void invoke(double robotX, double robotY,
                    double robotHeading, double circularBearing,
                    double enemyDistance, double lateralDirection) {

            // Start with the perpendicular smoothing angle
            double toHeading = circularBearing + lateralDirection * Math.PI / 2 * (enemyDistance / 500);
            toVelocity = Rules.MAX_VELOCITY;

            // Smooth the movement to circle next to the walls
            int iterations = 0;
            double projectedX, projectedY;
            do {
                // Tests a point WALL_STICK ahead on the candidate heading, rotating the heading by
                // 0.01 rad in the orbit direction on each pass until that point lies inside the
                // margin.
                projectedX = robotX + WALL_STICK * Math.sin(toHeading) * Math.signum(toVelocity);
                projectedY = robotY + WALL_STICK * Math.cos(toHeading) * Math.signum(toVelocity);

                toHeading += lateralDirection * 0.01;

                iterations++;

                // About 628 passes make one full circle, after which the search stops even if no
                // heading fits.
                if (iterations > 2 * Math.PI / 0.01) {
                    System.out.println("ERROR: InfiniteLoop");
                    break;
                }
            } while (!rect.contains(projectedX, projectedY));

            turn = Utils.normalRelativeAngle(toHeading - robotHeading);
            ahead = Double.POSITIVE_INFINITY * Math.signum(toVelocity);

            // Drive backwards instead of turning by more than a quarter circle
            if (Math.abs(turn) > Math.PI / 2) {
                // Example: a turn of 2.5 rad becomes 2.5 + π ≈ 5.64, normalized to about -0.64,
                // and the infinite distance is negated so the robot backs up.
                turn = Utils.normalRelativeAngle(turn + Math.PI);
                ahead = -ahead;
            }
        }
    }
}
