/*
 * Runs the turn loop and forwards every Robocode callback to the parts in COMPONENTS, Radar first
 * and Move second. run binds each part to this round's robot, lets the radar turn independently of
 * the gun and the body, and then repeats execute followed by onUpdated. Each callback is a
 * one-line hand-off through each, so the same component objects see every event of every round in
 * array order.
 */
package aaa;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.function.Consumer;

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
 * The robot that Robocode loads. It has no gun: the radar stays locked on the enemy while the
 * movement surfs the enemy's waves. Robocode makes a new robot object each round, so the components
 * are kept in a static field and keep what they learned across rounds.
 */
public class Surfer extends AdvancedRobot {
    /**
     * Array order is call order: each event and update reaches Radar before Move.
     */
    private static final Component[] COMPONENTS = {new Radar(), new Move()};

    @Override
    public void run() {
        // Done before the first turn is executed, so every part holds this round's robot before
        // any update reaches it.
        each(c -> c.onInitRound(this));
        // With both flags set, turning the gun or the body no longer carries the radar along, so
        // only radar commands decide where it points.
        setAdjustRadarForGunTurn(true);
        setAdjustRadarForRobotTurn(true);

        // Loops until Robocode stops the robot at the end of the round.
        while (true) {
            // execute sends the commands set during this turn and waits for the next turn, so
            // onUpdated then reads the new turn's state.
            execute();
            each(Component::onUpdated);
        }
    }

    /**
     * Calls the given method on each component in array order; an exception from one part skips
     * the parts after it for this call.
     */
    private static void each(Consumer<Component> call) {
        for (Component component : COMPONENTS) {
            call.accept(component);
        }
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent event) {
        // Scans reach Radar before Move within the same turn.
        each(c -> c.onScannedRobot(event));
    }

    @Override
    public void onStatus(StatusEvent event) {
        each(c -> c.onStatus(event));
    }

    /**
     * Both parts paint on the same Graphics2D, so a color or stroke left set by Radar is still set
     * when Move draws.
     */
    @Override
    public void onPaint(Graphics2D graphics) {
        each(c -> c.onPaint(graphics));
    }

    @Override
    public void onBulletHit(BulletHitEvent event) {
        each(c -> c.onBulletHit(event));
    }

    @Override
    public void onBulletMissed(BulletMissedEvent event) {
        each(c -> c.onBulletMissed(event));
    }

    @Override
    public void onBulletHitBullet(BulletHitBulletEvent event) {
        each(c -> c.onBulletHitBullet(event));
    }

    @Override
    public void onHitByBullet(HitByBulletEvent event) {
        // Being hit is passed to both parts; Move's tests show it uses the bullet to learn where
        // the enemy aims.
        each(c -> c.onHitByBullet(event));
    }

    @Override
    public void onHitRobot(HitRobotEvent event) {
        each(c -> c.onHitRobot(event));
    }

    @Override
    public void onHitWall(HitWallEvent event) {
        each(c -> c.onHitWall(event));
    }

    @Override
    public void onRobotDeath(RobotDeathEvent event) {
        each(c -> c.onRobotDeath(event));
    }

    @Override
    public void onDeath(DeathEvent event) {
        each(c -> c.onDeath(event));
    }

    @Override
    public void onWin(WinEvent event) {
        each(c -> c.onWin(event));
    }

    @Override
    public void onRoundEnded(RoundEndedEvent event) {
        // Only the per-round state is affected; COMPONENTS stays for the next round.
        each(c -> c.onRoundEnded(event));
    }

    @Override
    public void onBattleEnded(BattleEndedEvent event) {
        each(c -> c.onBattleEnded(event));
    }

    @Override
    public void onSkippedTurn(SkippedTurnEvent event) {
        // Skipped turns are forwarded like any event; no update call is made for the missed turn.
        each(c -> c.onSkippedTurn(event));
    }

    @Override
    public void onMouseClicked(MouseEvent event) {
        each(c -> c.onMouseClicked(event));
    }

    @Override
    public void onMouseEntered(MouseEvent event) {
        each(c -> c.onMouseEntered(event));
    }

    @Override
    public void onMouseExited(MouseEvent event) {
        each(c -> c.onMouseExited(event));
    }

    @Override
    public void onMousePressed(MouseEvent event) {
        each(c -> c.onMousePressed(event));
    }

    @Override
    public void onMouseReleased(MouseEvent event) {
        each(c -> c.onMouseReleased(event));
    }

    @Override
    public void onMouseMoved(MouseEvent event) {
        each(c -> c.onMouseMoved(event));
    }

    @Override
    public void onMouseDragged(MouseEvent event) {
        each(c -> c.onMouseDragged(event));
    }

    @Override
    public void onMouseWheelMoved(MouseWheelEvent event) {
        each(c -> c.onMouseWheelMoved(event));
    }

    @Override
    public void onKeyPressed(KeyEvent event) {
        each(c -> c.onKeyPressed(event));
    }

    @Override
    public void onKeyReleased(KeyEvent event) {
        each(c -> c.onKeyReleased(event));
    }

    @Override
    public void onKeyTyped(KeyEvent event) {
        each(c -> c.onKeyTyped(event));
    }
}
