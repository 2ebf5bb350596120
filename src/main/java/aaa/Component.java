/*
 * Declares what a robot part is told: a binding call at the start of each round, a call once a
 * turn after the turn's commands run, and one callback for each Robocode battle, mouse and
 * keyboard event the robot handles. Surfer keeps the parts in a fixed array and forwards every
 * call to each of them in that order.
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

/**
 * A part of the robot, such as the radar or the movement. The robot hands each component itself at
 * the start of every round, passes on every event it receives and calls onUpdated once a turn.
 */
interface Component {
    /**
     * Robocode builds a new robot object each round, so the robot passed here replaces the one
     * from the previous round.
     */
    void onInitRound(AdvancedRobot robot);

    /**
     * Called by Surfer right after each execute() returns, once per turn.
     */
    void onUpdated();

    void onScannedRobot(ScannedRobotEvent event);

    void onStatus(StatusEvent event);

    /**
     * Receives the robot's debug graphics; every part draws on the same object.
     */
    void onPaint(Graphics2D graphics);

    void onBulletHit(BulletHitEvent event);

    void onBulletMissed(BulletMissedEvent event);

    void onBulletHitBullet(BulletHitBulletEvent event);

    void onHitByBullet(HitByBulletEvent event);

    void onHitRobot(HitRobotEvent event);

    void onHitWall(HitWallEvent event);

    void onRobotDeath(RobotDeathEvent event);

    void onDeath(DeathEvent event);

    void onWin(WinEvent event);

    void onRoundEnded(RoundEndedEvent event);

    void onBattleEnded(BattleEndedEvent event);

    void onSkippedTurn(SkippedTurnEvent event);

    /**
     * Mouse and keyboard callbacks come from the battle view and are forwarded like the battle
     * events.
     */
    void onMouseClicked(MouseEvent event);

    void onMouseEntered(MouseEvent event);

    void onMouseExited(MouseEvent event);

    void onMousePressed(MouseEvent event);

    void onMouseReleased(MouseEvent event);

    void onMouseMoved(MouseEvent event);

    void onMouseDragged(MouseEvent event);

    void onMouseWheelMoved(MouseWheelEvent event);

    void onKeyPressed(KeyEvent event);

    void onKeyReleased(KeyEvent event);

    void onKeyTyped(KeyEvent event);
}
