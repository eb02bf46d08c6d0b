/*
 * Tests the terrain actors the player meets: trampoline, moving and falling platforms, crumbling
 * and falling blocks, swinging chains and the finish flag. Each actor is positioned before its
 * physics setup call, and the player is moved with dropPlayerAt, which rebuilds its body at the
 * new place. Results are read from positions after run, with tolerances in the asserts for
 * frame-by-frame drift.
 */
package com.lanrario.g.prrb.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.prrb.actor.enemy.FallingBlock;
import com.lanrario.g.prrb.actor.enemy.SwingChain;
import com.lanrario.g.prrb.actor.enemy.SwingChainAlt;
import com.lanrario.g.prrb.actor.entity.DestructibleBlock;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.actor.entity.Flag;
import com.lanrario.g.prrb.actor.entity.PlatformMoveLand;
import com.lanrario.g.prrb.actor.entity.PlatformMoveLand.PlatformMoveType;
import com.lanrario.g.prrb.actor.entity.Trampoline;
import com.lanrario.g.prrb.data.ContactType;
import org.junit.Test;

public class TerrainTest extends ActorTestBase {

    private void dropPlayerAt(float x, float y) {
        // rebuildBody follows setPosition so the body is made at the new place.
        player.setPosition(x, y);
        player.rebuildBody();
    }

    private PlatformMoveLand platform(float x, float y, PlatformMoveType type) {
        PlatformMoveLand land = new PlatformMoveLand(world);
        land.setPosition(x, y, Align.center);
        // Speed 130 per second is the distance both the platform and its rider must cover in one
        // second below.
        land.setTravelDistance(260);
        land.setSpeed(130);
        land.setMoveType(type);
        layer.addActor(land);
        land.setTarget(player);
        return land;
    }

    @Test
    public void trampolineBouncesThePlayer() {
        Trampoline trampoline = new Trampoline(world);
        layer.addActor(trampoline);
        // Align.bottom puts the trampoline's bottom centre at (525, 100), on the floor.
        trampoline.setPosition(525, 100, Align.bottom);
        trampoline.setupPhysics();
        dropPlayerAt(505, 250);
        float low = 1e9f, high = 0;
        for (int i = 0; i < 90; i++) {
            run(1 / 60f);
            low = Math.min(low, player.getY());
            // high only counts once the player has gone under 170, so it measures the rebound and
            // not the drop from 250.
            if (low < 170) high = Math.max(high, player.getY());
        }
        assertTrue(low < 170);
        assertTrue(high > 300);
    }

    @Test
    public void movingPlatformCarriesThePlayerAndGravityPlatformFalls() {
        PlatformMoveLand mover = platform(400, 300, PlatformMoveType.Horizontal);
        PlatformMoveLand dropper = platform(900, 300, PlatformMoveType.Gravity);
        dropPlayerAt(390, 400);
        run(1.2f);
        // After 1.2 s the player rides the platform, and both move about 130 in the next second.
        float platformX = mover.getX(), playerX = player.getX();
        run(1);
        assertEquals(platformX + 130, mover.getX(), 10);
        assertEquals(playerX + 130, player.getX(), 15);
        float y = dropper.getY();
        run(1);
        // The gravity platform stays put until the player is dropped onto it.
        assertEquals(y, dropper.getY(), 1); // waits for a rider
        dropPlayerAt(900, 400);
        run(1);
        assertTrue(dropper.getY() < y - 50);
    }

    @Test
    public void standDestroyBlockCrumblesUnderThePlayer() {
        DestructibleBlock block = new DestructibleBlock(world);
        layer.addActor(block);
        block.setPosition(600, 200, Align.center);
        block.createBody();
        dropPlayerAt(600, 300);
        run(0.5f);
        assertNull(block.getParent());
        assertNull(block.getBody());
        run(1);
        assertEquals(100, player.getY(), 2);
    }

    @Test
    public void fallingBlockDropsWhenThePlayerComesCloseAndBecomesGround() {
        boolean[] lifted = {false};
        FallingBlock block = spawn(new FallingBlock(world), 620, 500);
        block.setTriggerCallback(() -> lifted[0] = true);
        run(1);
        // With the player at x 200 the block holds still at y 440.
        assertEquals(440, block.getY(), 1); // the player is still far
        // Moving the player under it sets off the drop; it lands on the floor at y 100 and turns
        // into static stage ground.
        dropPlayerAt(500, 100);
        run(2);
        assertEquals(100, block.getY(), 3);
        assertSame(BodyDef.BodyType.StaticBody, block.getBody().getType());
        assertSame(ContactType.StagePhysic, block.getContact().type);
        assertFalse(lifted[0]); // nobody stood under it
        // A player dropped onto the landed block stands on its top at y 220 and is unharmed.
        dropPlayerAt(600, 300);
        run(1);
        assertEquals(220, player.getY(), 3);
        assertFalse(player.isDead());

        block.die(); // it crumbles, and no block image hides the animation
        for (Actor child : block.getChildren())
            assertFalse(child instanceof Image && child.isVisible());
        run(1);
        assertNull(block.getParent());
    }

    @Test
    public void swingChainsSpinAroundTheirPivot() {
        for (Enemy chain : new Enemy[] {new SwingChain(world), new SwingChainAlt(world)}) {
            spawn(chain, 700, 300);
            run(1);
            // After one second each chain's angle magnitude is about 1.2 radians.
            assertEquals(1.2f, Math.abs(chain.getBody().getAngle()), 0.1f);
        }
    }

    @Test
    public void finishFlagWavesOnItsStandablePole() {
        Flag flag = new Flag(world);
        layer.addActor(flag);
        flag.setPosition(700, 100, Align.bottom);
        flag.setupPhysics();
        assertSame(ContactType.FinishFlag, flag.getContact().type);
        // Over 60 frames each of the two wave children must be visible at least once.
        boolean first = false, second = false;
        for (int i = 0; i < 60; i++) {
            run(1 / 60f);
            first |= flag.getWave().getChild(0).isVisible();
            second |= flag.getWave().getChild(1).isVisible();
        }
        assertSame(flag, flag.getWave().getParent());
        assertTrue(first && second);
    }
}
