/*
 * Tests ordinary walking enemies in the ActorTestBase world: ledge patrol, stomp scoring, side
 * damage, and the shells of turtles and snails. Stomps come either from real physics, with the
 * player dropped onto an enemy so Handlers runs hitEnemy, or from direct calls to queueOnStep and
 * notifyTarget, the same calls hitEnemy makes. Scores are read from the base class list.
 */
package com.lanrario.g.prrb.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrario.g.prrb.actor.enemy.Beetle;
import com.lanrario.g.prrb.actor.enemy.Snail;
import com.lanrario.g.prrb.actor.enemy.Turtle;
import java.util.List;
import org.junit.Test;

public class EnemyTest extends ActorTestBase {

    @Test
    public void walkerPatrolsItsLedgeAndTurns() {
        // A ledge spanning x 400 to 700 with its top at 310; the beetle starts centred at x 550
        // just above it.
        ground(400, 300, 300, 20);
        Beetle beetle = spawn(new Beetle(world), 550, 345);
        float min = 1e9f, max = -1e9f;
        for (int i = 0; i < 8 * 60; i++) {
            run(1 / 60f);
            min = Math.min(min, beetle.getX());
            max = Math.max(max, beetle.getX());
        }
        // Staying at or over 310 means the beetle never fell off the ledge; the x limits below
        // check it reaches both halves but turns before the edges.
        assertTrue(beetle.getY() >= 310);
        assertTrue(min < 450 && max > 600);
        assertTrue(min > 370 && max < 680);
    }

    @Test
    public void stompKillsAndScoresOnceWhileASecondStompIsIgnored() {
        Beetle beetle = spawn(new Beetle(world), 600, 125);
        // The player drops from y 400 onto the beetle at x 600.
        player.setPosition(580, 400);
        player.rebuildBody();
        run(0.2f);
        // Stops the beetle so it stays under the player.
        beetle.getMoveController().resetState(); // stand still under the falling player
        run(0.6f);
        assertTrue(beetle.isDead());
        assertNull(beetle.getBody());
        assertEquals(List.of(100), scores);
        // Either still rising from the 800 bounce hitEnemy gives, or already above 150.
        assertTrue(player.getBody().getLinearVelocity().y > 0 || player.getY() > 150);
        assertFalse(player.acceptsContact(beetle.getContact()));
        // A direct second stomp after death adds no score, and the beetle leaves the layer.
        beetle.queueOnStep();
        run(1);
        assertEquals(List.of(100), scores);
        assertNull(beetle.getParent());
        assertFalse(player.isDead());
    }

    @Test
    public void touchingAWalkerFromTheSideHurtsThePlayer() {
        run(0.2f);
        // The grown form comes first, so the side hit only shrinks the player to row 0 and starts
        // the blink instead of killing.
        player.transitionTo(1);
        run(0.8f);
        spawn(new Snail(world), 100, 125);
        run(2.5f);
        assertEquals(0, player.getAnimRow());
        assertTrue(player.isBlinking());
        assertFalse(player.isDead());
    }

    @Test
    public void kickedTurtleShellSlidesAndKnocksOutEnemies() {
        player.setPosition(100, 100);
        player.rebuildBody();
        Beetle beetle = spawn(new Beetle(world), 850, 125);
        beetle.getMoveController().resetState();
        Turtle turtle = spawn(new Turtle(world), 600, 117);
        run(0.3f);
        turtle.queueOnStep(); // stomped: it hides in its shell and stops
        run(0.5f);
        float x = turtle.getX();
        run(0.5f);
        assertEquals(x, turtle.getX(), 1);
        // The turtle lies to the right of the player at x 100, so the kick sends it right, into
        // the beetle at 850.
        turtle.notifyTarget(); // touched: the shell is kicked away from the player's side
        run(0.4f);
        assertTrue(turtle.getX() > x + 200);
        assertTrue(beetle.isDead());
        assertEquals(List.of(100, 100), scores);
    }

    @Test
    public void walkingIntoARestingSnailShellKicksItAwayFromThePlayer() {
        player.setPosition(300, 100);
        player.rebuildBody();
        Snail snail = spawn(new Snail(world), 600, 125);
        run(0.3f);
        snail.queueOnStep(); // stomped: it hides in its shell
        run(0.5f);
        float x = snail.getX();
        // The player walks right into the resting shell for 2 s, pushes it well away and is not
        // hurt.
        player.getMoveController().setFacingRight(true);
        run(2);
        assertTrue(snail.getX() > x + 300);
        assertTrue(player.getX() > 500);
        assertFalse(player.isBlinking() || player.isDead());
    }
}
