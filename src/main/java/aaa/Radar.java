/*
 * Keeps the radar locked on a single enemy. At round start it sets an endless radar turn so the
 * first scan is found. On each scan it replaces that turn with one toward the enemy's bearing,
 * scaled by 1.9 so the sweep goes past the enemy rather than stopping on it. onInitRound must run
 * before onScannedRobot, because the scan handler reads the stored robot.
 */
package aaa;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import robocode.AdvancedRobot;
import robocode.BattleEndedEvent;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.RoundEndedEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.StatusEvent;
import robocode.WinEvent;
import robocode.util.Utils;

final class Radar implements Component {
    /**
     * Set at round start and read on every scan.
     */
    private AdvancedRobot robot;

    @Override
    public void onInitRound(AdvancedRobot robot) {
        this.robot = robot;
        // An infinite amount keeps the radar turning right until a scan replaces the command.
        robot.setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e) {
        // Enemy's absolute bearing (from our relative bearing)
        double enemyBearing = robot.getHeadingRadians() + e.getBearingRadians();
        // Note the lock-on parameter: 1.9
        robot.setTurnRadarRightRadians(1.9 * Utils.normalRelativeAngle(enemyBearing - robot.getRadarHeadingRadians()));
    }

    /**
     * This handler and every following one forward to the matching ComponentDefaults method; only
     * round start and scans have behavior of their own in this class.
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
    public void onHitRobot(HitRobotEvent event) {
        ComponentDefaults.onHitRobot(this, event);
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
    public void onHitByBullet(HitByBulletEvent event) {
        ComponentDefaults.onHitByBullet(this, event);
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
    public void onBulletHit(BulletHitEvent event) {
        ComponentDefaults.onBulletHit(this, event);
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
    public void onStatus(StatusEvent event) {
        ComponentDefaults.onStatus(this, event);
    }

    @Override
    public void onWin(WinEvent event) {
        ComponentDefaults.onWin(this, event);
    }

    @Override
    public void onUpdated() {
        ComponentDefaults.onUpdated(this);
    }

    @Override
    public void onMouseWheelMoved(MouseWheelEvent event) {
        ComponentDefaults.onMouseWheelMoved(this, event);
    }

    @Override
    public void onMouseMoved(MouseEvent event) {
        ComponentDefaults.onMouseMoved(this, event);
    }
}
