/*
 * Exercises PlayerActor directly on the ActorTestBase floor: running, double jumps, power-up forms
 * and shooting, damage and death, star flash music, and low-gravity swimming. Input goes through
 * the move controller and setJumpPressed and setShotPressed, and lambdas stand in for GameLayer's
 * jump and shoot handlers. Each test first runs a fraction of a second so the player settles on
 * the floor at y 100 before acting.
 */
package com.lanrario.g.prrb.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.enemy.Beetle;
import com.lanrario.g.prrb.actor.entity.Buff;
import com.lanrario.g.prrb.actor.entity.PlayerBullet;
import com.lanrario.g.prrb.data.AssetPaths;
import org.junit.Test;
import p.sunmes.les.asset.AudioManager;

public class PlayerTest extends ActorTestBase {

    @Test
    public void runsLeftAndRight() {
        run(0.3f);
        float x = player.getX();
        player.getMoveController().setFacingRight(true);
        run(0.5f);
        // 115 units in 0.5 s is a speed of about 230 per second.
        assertEquals(x + 115, player.getX(), 10);
        assertFalse(player.isFacingLeft());
        assertEquals(1, player.getAnimCol());
        // Right is cleared before left is set; after the same time the player is back near the
        // starting x.
        player.getMoveController().setFacingRight(false);
        player.getMoveController().setFacingLeft(true);
        run(0.5f);
        assertEquals(x, player.getX(), 10);
        assertTrue(player.isFacingLeft());
    }

    @Test
    public void jumpsTwiceInTheAirOnlyAndLands() {
        player.setJumpListener(() -> player.onJump());
        run(0.3f);
        assertTrue(player.getMoveController().isIdle());
        player.setJumpPressed(true);
        run(0.2f);
        float firstHeight = player.getY();
        // A second true without a release counts as still held, so no jump starts.
        player.setJumpPressed(true); // held: no second jump
        run(0.05f);
        assertEquals(1, player.getMoveController().getJumpCount());
        // Each release then press is a new jump: the first pair reaches count 2, and the second
        // pair leaves it at 2 because only two jumps are allowed in the air.
        player.setJumpPressed(false);
        player.setJumpPressed(true);
        player.setJumpPressed(false);
        player.setJumpPressed(true);
        assertEquals(2, player.getMoveController().getJumpCount());
        run(0.2f);
        assertTrue(player.getY() > firstHeight);
        assertEquals(3, player.getAnimCol());
        run(3);
        assertTrue(player.getMoveController().isIdle());
        // After landing the count drops back to 0 and the player is on the floor top again.
        assertEquals(100, player.getY(), 2);
        assertEquals(0, player.getMoveController().getJumpCount());
    }

    @Test
    public void potionGrowsThenFireShootsBulletsThatBounceAndExplodeOnEnemies() {
        run(0.2f);
        // Each form change needs time to play out: row 1 after 0.8 s, then row 2 after another 0.8
        // s.
        player.transitionTo(1);
        run(0.8f);
        assertEquals(1, player.getAnimRow());
        player.transitionTo(2);
        run(0.8f);
        assertEquals(2, player.getAnimRow());
        Beetle beetle = spawn(new Beetle(world), 900, 125);
        player.setShootListener(() -> {
            // GameLayer.onPlayerShoot
            PlayerBullet bullet = new PlayerBullet(world);
            layer.addActor(bullet);
            bullet.setPosition(player.getX() + player.getWidth() / 2, player.getY() + 54, Align.center);
            bullet.createBody(player.isFacingLeft());
            bullet.launch(false);
        });
        player.setShotPressed(true);
        // The listener runs inside setShotPressed, so the layer's last child is the new bullet.
        PlayerBullet bullet = (PlayerBullet) layer.getChildren().peek();
        boolean bounced = false;
        // Stops at the first frame the bullet rises more than 1 unit, or when it leaves the layer.
        for (float y = bullet.getY(); !bounced && bullet.getParent() != null; y = bullet.getY()) {
            run(1 / 60f);
            bounced = bullet.getY() > y + 1;
        }
        assertTrue("bounced off the ground", bounced);
        run(1);
        assertTrue(beetle.isDead());
        assertNull(bullet.getParent());
        assertEquals(1, scores.size());
    }

    @Test
    public void damageShrinksAndBlinksThenKillsWithDeathArcAndCallback() {
        boolean[] died = {false};
        player.setOnDeath(() -> died[0] = true);
        run(0.2f);
        player.transitionTo(1);
        run(0.8f);
        // From row 1 a hurt shrinks to row 0 and starts the blink; the second call during the
        // blink does nothing.
        player.scheduleHurt();
        run(0.8f);
        assertEquals(0, player.getAnimRow());
        assertTrue(player.isBlinking());
        player.scheduleHurt(); // ignored while blinking
        // 3.1 s outlasts the blink, and the player ends visible.
        run(3.1f);
        assertFalse(player.isBlinking());
        assertTrue(player.isVisible());
        assertFalse(player.isDead());
        // A hurt at row 0 kills: the body is removed, column 5 shows and game-over music starts;
        // the death arc then takes the player below y 0 and the callback fires within 2.5 s.
        player.scheduleHurt();
        run(0.1f);
        assertTrue(player.isDead());
        assertNull(player.getBody());
        assertEquals(5, player.getAnimCol());
        assertEquals(AssetPaths.gameOver, AudioManager.getInstance().getMusicPath());
        run(2.5f);
        assertTrue(died[0]);
        assertTrue(player.getY() < 0);
    }

    @Test
    public void starOrShieldFlashesAndEnds() {
        // Game-over music plays first, so the test can see it come back once the star music ends.
        AudioManager.getInstance().playMusic(AssetPaths.gameOver);
        player.startFlash(Buff.SHIELD);
        assertTrue(player.isFlashing());
        assertEquals(AssetPaths.starBonus, AudioManager.getInstance().getMusicPath());
        // Still flashing after 3 s and done after 6.1 s.
        run(3);
        assertTrue(player.isFlashing());
        run(3.1f);
        assertFalse(player.isFlashing());
        assertEquals(AssetPaths.gameOver, AudioManager.getInstance().getMusicPath());
    }

    @Test
    public void swimsWithLowGravityAndUnlimitedJumps() {
        player.setJumpListener(() -> player.onJump());
        // With low gravity, four press-release pairs give four jumps, past the two allowed on
        // land.
        player.setLowGravity(true);
        run(0.3f);
        for (int i = 0; i < 4; i++) {
            player.setJumpPressed(true);
            player.setJumpPressed(false);
            run(0.1f);
        }
        assertEquals(4, player.getMoveController().getJumpCount());
        assertEquals(6, player.getAnimCol());
        assertTrue(player.getY() > 200);
    }
}
