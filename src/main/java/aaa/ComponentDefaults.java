/*
 * Gives empty bodies for the Component callbacks except onInitRound and onScannedRobot, so a
 * component can hand the events it has no use for to these methods. Each method takes the
 * component as its first argument and ignores it along with the event. No state is kept here, so
 * the same method serves any number of components and any round.
 */
package aaa;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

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
import robocode.SkippedTurnEvent;
import robocode.StatusEvent;
import robocode.WinEvent;

/**
 * What a component does with an event it has no use for: nothing.
 */
final class ComponentDefaults {
    /**
     * The private constructor stops the class from being created; it holds only static methods.
     */
    private ComponentDefaults() {
    }

    /**
     * An empty per-turn update means a component that only reacts to events does no work after
     * execute().
     */
    static void onUpdated(Component component) {
    }

    static void onStatus(Component component, StatusEvent event) {
    }

    /**
     * Draws nothing, so a component using this default adds nothing to the robot's debug painting.
     */
    static void onPaint(Component component, Graphics2D graphics) {
    }

    static void onBulletHit(Component component, BulletHitEvent event) {
    }

    static void onBulletMissed(Component component, BulletMissedEvent event) {
    }

    static void onBulletHitBullet(Component component, BulletHitBulletEvent event) {
    }

    static void onHitByBullet(Component component, HitByBulletEvent event) {
    }

    static void onHitRobot(Component component, HitRobotEvent event) {
    }

    static void onHitWall(Component component, HitWallEvent event) {
    }

    static void onRobotDeath(Component component, RobotDeathEvent event) {
    }

    /**
     * Ignoring death and round end leaves whatever state a component keeps across rounds untouched
     * for the next round.
     */
    static void onDeath(Component component, DeathEvent event) {
    }

    static void onWin(Component component, WinEvent event) {
    }

    static void onRoundEnded(Component component, RoundEndedEvent event) {
    }

    /**
     * Nothing is saved at the end of the battle by default.
     */
    static void onBattleEnded(Component component, BattleEndedEvent event) {
    }

    /**
     * A skipped turn is ignored; the per-turn update still runs on the next turn.
     */
    static void onSkippedTurn(Component component, SkippedTurnEvent event) {
    }

    /**
     * The mouse and key defaults let a component ignore input from the battle view.
     */
    static void onMouseClicked(Component component, MouseEvent event) {
    }

    static void onMouseEntered(Component component, MouseEvent event) {
    }

    static void onMouseExited(Component component, MouseEvent event) {
    }

    static void onMousePressed(Component component, MouseEvent event) {
    }

    static void onMouseReleased(Component component, MouseEvent event) {
    }

    static void onMouseMoved(Component component, MouseEvent event) {
    }

    static void onMouseDragged(Component component, MouseEvent event) {
    }

    static void onMouseWheelMoved(Component component, MouseWheelEvent event) {
    }

    static void onKeyPressed(Component component, KeyEvent event) {
    }

    static void onKeyReleased(Component component, KeyEvent event) {
    }

    static void onKeyTyped(Component component, KeyEvent event) {
    }
}
