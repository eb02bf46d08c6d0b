/*
 * Drives the four boss kinds through their movement patterns and then through a full series of
 * stomps to defeat, in the ActorTestBase world. A spied Gdx.files points local storage at a JUnit
 * temporary folder and the GameData singleton is cleared, so every test starts from a fresh save.
 * beat queues stomps with the same call hitEnemy uses, checks that a stomp during the blink is not
 * counted, and checks the single defeat callback and the 200-point score for each non-final hit.
 * bullets collects the bones a thrower has put on the layer.
 */
package com.lanrario.g.prrb.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lanrario.g.prrb.actor.enemy.Boss1;
import com.lanrario.g.prrb.actor.enemy.Boss2;
import com.lanrario.g.prrb.actor.enemy.Boss3;
import com.lanrario.g.prrb.actor.enemy.BossEnemy;
import com.lanrario.g.prrb.actor.enemy.Bullet;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.session.GameData;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BossTest extends ActorTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private int defeats;
    private Files files;

    /** Bosses read the sound setting from the save, kept in a temporary folder. */
    @Before
    public void useTempSave() throws Exception {
        // The real object is kept so restoreFiles can put it back in place of the spy.
        files = Gdx.files;
        Gdx.files = spy(files);
        // doReturn-when stubs the spy without calling the real getLocalStoragePath during
        // stubbing.
        doReturn(tmp.getRoot().getAbsolutePath()).when(Gdx.files).getLocalStoragePath();
        // Clearing the singleton makes the next GameData access read the save under the temporary
        // folder.
        Field f = GameData.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void restoreFiles() {
        Gdx.files = files;
    }

    /** Hits the boss as stomps do, waiting out each blink, and checks the defeat callback. */
    private void beat(Enemy boss, int hitPoints) {
        // Every hit but the last: for hitPoints 3 the loop runs twice, and the stomp after it
        // defeats the boss.
        for (int i = 1; i < hitPoints; i++) {
            boss.queueOnStep();
            run(0.1f);
            assertFalse(boss.isAlive()); // blinking: further hits pass
            // A second stomp inside the blink; the boss must be alive after 1.5 s, which shows
            // this one did not count.
            boss.queueOnStep();
            run(1.5f);
            assertTrue(boss.isAlive());
        }
        assertEquals(0, defeats);
        boss.queueOnStep();
        run(1);
        assertTrue(boss.isDead());
        assertEquals(1, defeats);
        // Only the 200s are counted, one per non-final hit: 3 hit points give two.
        assertEquals(hitPoints - 1, scores.stream().filter(p -> p == 200).count());
    }

    private List<Bullet> bullets() {
        List<Bullet> out = new ArrayList<>();
        for (Actor a : layer.getChildren()) if (a instanceof Bullet) out.add((Bullet) a);
        return out;
    }

    @Test
    public void walkingBossTakesItsHitPoints() {
        Boss1 boss = spawn(new Boss1(world), 600, 150);
        boss.setHitPoints(3);
        boss.setListener(() -> defeats++);
        run(1);
        // Sampled after a second of settling so the drop from the spawn height is left out.
        float x = boss.getX();
        run(1);
        assertEquals(x + 100, boss.getX(), 10);
        beat(boss, 3);
    }

    @Test
    public void jumpingBossJumpsEveryTwoSeconds() {
        Boss2 boss = spawn(new Boss2(world), 600, 150);
        boss.setHitPoints(2);
        boss.setListener(() -> defeats++);
        // Sampling starts after 1.5 s so a jump falls in the next 60 frames, whose highest point
        // must be over 100 above the start.
        run(1.5f);
        float y = boss.getY(), top = y;
        for (int i = 0; i < 60; i++) {
            run(1 / 60f);
            top = Math.max(top, boss.getY());
        }
        assertTrue(top > y + 100);
        beat(boss, 2);
    }

    @Test
    public void pacingAndSweepingBossesMoveByTheirPattern() {
        Boss3 pacer = spawn(new Boss3(world), 600, 300);
        pacer.setHitPoints(8);
        pacer.setDefeatListener(() -> defeats++);
        pacer.startPattern();
        Boss3 sweeper = spawn(new Boss3(world), 1500, 300);
        sweeper.setSweeping(true);
        sweeper.startPattern();
        run(1);
        // After one second the pacer's centre has moved about 160 left while the sweeper's centre
        // has not yet left x 1500.
        assertEquals(600 - 160, pacer.getX() + pacer.getWidth() / 2, 15);
        assertEquals(1500, sweeper.getX() + sweeper.getWidth() / 2, 1);
        run(1.6f);
        // After 2.6 s in all the sweeper is over 300 left of where it started.
        assertTrue(sweeper.getX() < 1500 - 300);
        beat(pacer, 8);
    }

    @Test
    public void boneThrowerThrowsOneOrThreeBonesPerAttack() {
        BossEnemy boss = spawn(new BossEnemy(world), 700, 195);
        boss.weaken(8);
        boss.setDeathCallback(() -> defeats++);
        BossEnemy enraged = spawn(new BossEnemy(world), 1200, 195);
        enraged.enrage(3);
        run(1.6f);
        List<Bullet> bones = bullets();
        // One bone from the normal boss and three from the enraged one after 1.6 s.
        assertEquals(1 + 3, bones.size());
        float x = bones.get(0).getX();
        run(0.2f);
        assertTrue(bones.get(0).getX() < x - 100);
        beat(boss, 8);
    }
}
