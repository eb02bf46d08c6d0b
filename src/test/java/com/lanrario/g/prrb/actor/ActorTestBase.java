/*
 * Gives each actor test a live Box2D world, a scene2d Group holding the actors, and a player
 * standing on a wide static floor, with libGDX audio replaced by Mockito mocks so sounds load
 * without a device. bootWorld swaps global state (Gdx.audio, ResourceManager flags, the
 * AudioManager singleton, GameState counters) before building the world, and releaseWorld puts it
 * back afterwards; JUnit runs this @Before before any subclass @Before. Tests move time forward
 * only through run, which steps the world and then acts the layer. During a step the nested
 * Handlers listener routes each pair of ContactInfo fixtures to actor callbacks, ground tracking
 * and the hitEnemy rules, and every score report lands in the shared scores list.
 */
package com.lanrario.g.prrb.actor;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.BlockBox;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.actor.entity.PhysicsActor;
import com.lanrario.g.prrb.actor.entity.Pickup;
import com.lanrario.g.prrb.actor.entity.PlayerActor;
import com.lanrario.g.prrb.actor.entity.PlayerBullet;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.g.prrb.util.PhysicsScale;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.asset.ResourceManager;
import p.sunmes.les.data.Data;
import testutil.GdxTest;

/**
 * A Box2D world and actor layer built as GameLayer builds them (gravity, 1/60 s steps, static
 * StagePhysic ground, player placed then rebuildBody), with the few contact handlers the actors
 * rely on: ground, stomps and hits, pickups, bullets and ContactCallback dispatch. Assets come from
 * resource/, audio is mocked and every sound is loaded.
 */
public abstract class ActorTestBase {
    protected World world;
    protected Group layer;
    protected PlayerActor player;
    protected Rectangle ground;
    /**
     * Every newSound call on the mocked Audio returns this one mock, so all loaded sounds are the
     * same object.
     */
    protected Sound sound = mock(Sound.class);
    /**
     * Points from GameState.scoreListener and from each spawned enemy's listener, in the order
     * reported; tests compare it with List.of values.
     */
    protected final List<Integer> scores = new ArrayList<>();
    /**
     * Saved in bootWorld and put back in releaseWorld so later tests see the values they had
     * before.
     */
    private Audio realAudio;
    private boolean desktopPath;

    @Before
    public void bootWorld() throws Exception {
        // Runs before Gdx.audio is read, so the value saved for restoring is the one GdxTest.start
        // leaves in place.
        GdxTest.start();
        realAudio = Gdx.audio;
        desktopPath = ResourceManager.useDesktopPath;
        Audio audio = mock(Audio.class);
        // Music and sounds the asset loader creates come from these mocks.
        when(audio.newMusic(any())).thenReturn(mock(Music.class));
        when(audio.newSound(any())).thenReturn(sound);
        Gdx.audio = audio;
        // Drops assets left by an earlier test before the path settings below change.
        ResourceManager.dispose();
        ResourceManager.useDesktopPath = true;
        ResourceManager.resourceDir = "resource";
        ResourceManager.useFreeType = false;
        // Clears the AudioManager singleton by reflection so each test starts without the previous
        // test's audio state, such as the current music path that PlayerTest checks.
        Field f = AudioManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // These four paths load as music; every other public String constant of AssetPaths that
        // starts with mfx/ loads as a sound, and the contains check keeps a music path from also
        // loading as a sound.
        List<String> music = List.of(AssetPaths.bossMusic, AssetPaths.gameOver, AssetPaths.starBonus, AssetPaths.world1Music);
        List<String> sounds = new ArrayList<>();
        for (Field a : AssetPaths.class.getFields()) {
            Object v = a.get(null);
            if (v instanceof String && ((String) v).startsWith("mfx/") && !music.contains(v)) sounds.add((String) v);
        }
        ResourceManager.getInstance().loadMusic(music);
        ResourceManager.getInstance().loadSounds(sounds);
        // finishLoading blocks until every queued asset is ready, so actors built below can fetch
        // their sounds at once.
        ResourceManager.getInstance().getAssets().finishLoading();
        GameState.coins = new Data(0);
        GameState.score = 0;
        // Reset for each test; this global listener feeds the same list as the per-enemy listeners
        // set in spawn.
        GameState.scoreListener = (pos, points) -> scores.add(points);

        // The true flag lets resting bodies sleep.
        world = new World(new Vector2(0, PhysicsScale.gravity), true);
        world.setContactListener(new Handlers());
        layer = new Group();
        // A floor 6000 wide starting at x -2000, with its top at y 100, so actors placed at y 100
        // stand on it.
        ground = ground(-2000, 0, 6000, 100);
        player = new PlayerActor(world);
        layer.addActor(player);
        player.setPosition(200, 100);
        // The position is set before rebuildBody, which builds the body from it; tests that move
        // the player repeat both calls in this order.
        player.rebuildBody();
    }

    @After
    public void releaseWorld() {
        // Null when bootWorld failed before the world was created.
        if (world != null) world.dispose();
        ResourceManager.dispose();
        ResourceManager.useFreeType = true;
        ResourceManager.useDesktopPath = desktopPath;
        GameState.scoreListener = null;
        Gdx.audio = realAudio;
    }

    /** A static StagePhysic box, as GameLayer.createStaticBody makes from the physics layer. */
    protected Rectangle ground(float x, float y, float w, float h) {
        // Box2D positions a body by its centre, so the rectangle's corner becomes a centre:
        // ground(400, 300, 300, 20) is centred at (550, 310) with half-size 150 by 10 in stage
        // units, before PhysicsScale.toWorld.
        BodyDef def = new BodyDef();
        def.position.set(PhysicsScale.toWorld(x + w / 2), PhysicsScale.toWorld(y + h / 2));
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(PhysicsScale.toWorld(w / 2), PhysicsScale.toWorld(h / 2));
        FixtureDef fd = new FixtureDef();
        fd.shape = shape;
        fd.friction = 0;
        Rectangle r = new Rectangle(x, y, w, h);
        // The same Rectangle is passed twice and returned, so Handlers can match it by identity
        // when the player steps off it.
        world.createBody(def).createFixture(fd).setUserData(new ContactInfo(ContactType.StagePhysic, r, r));
        // Box2D copies the shape into the fixture, so it can be disposed right after
        // createFixture.
        shape.dispose();
        return r;
    }

    /** Adds and starts an enemy the way GameLayer spawns one. */
    protected <T extends Enemy> T spawn(T enemy, float x, float y) {
        // Added to the layer and given the player as target first; Align.center makes (x, y) the
        // centre, and initBody builds the body at that place.
        layer.addActor(enemy);
        enemy.setTarget(player);
        enemy.setPosition(x, y, Align.center);
        enemy.initBody();
        enemy.setScoreListener((pos, points) -> scores.add(points));
        return enemy;
    }

    /** Frames as GameLayer.act runs them: a 1/60 s world step, then the actors. */
    protected void run(float seconds) {
        // Frames are counted by adding 1/60 to a float, so run(0.5f) gives about 30 steps, and any
        // positive time below 1/60 still gives exactly one.
        for (float t = 0; t < seconds; t += 1 / 60f) {
            // The world step comes before act, so actor code sees this frame's contacts and
            // positions.
            world.step(1 / 60f, 4, 2);
            layer.act(1 / 60f);
        }
    }

    /** GameLayer.onPlayerHitEnemy (kill deferred out of the step): shield kills, a stomp bounces, else it hurts. */
    protected void hitEnemy(Enemy enemy) {
        // Contacts with an enemy that is dead or still has scene2d actions on it change nothing.
        if (!enemy.isDead() && !enemy.hasActions()) {
            // Checked in this order: a flashing player kills and loses the shield, a player able
            // to stand on the enemy bounces with jump strength 800, and any other touch goes to
            // notifyTarget.
            if (player.isFlashing()) {
                enemy.queueKill();
                player.removeShield();
            } else if (player.canStandOn(enemy)) {
                player.jump(800);
                enemy.queueOnStep();
            } else {
                enemy.notifyTarget();
            }
        }
    }

    /**
     * Box2D calls these inside world.step; beginContact and endContact call touch once from each
     * fixture's side, so touch only handles what self does on meeting other.
     */
    private final class Handlers implements ContactListener {
        @Override
        public void beginContact(Contact c) {
            Object a = c.getFixtureA().getUserData(), b = c.getFixtureB().getUserData();
            // Fixtures without ContactInfo user data are skipped entirely.
            if (!(a instanceof ContactInfo) || !(b instanceof ContactInfo)) return;
            touch((ContactInfo) a, (ContactInfo) b, true);
            touch((ContactInfo) b, (ContactInfo) a, true);
        }

        @Override
        public void endContact(Contact c) {
            Object a = c.getFixtureA().getUserData(), b = c.getFixtureB().getUserData();
            if (!(a instanceof ContactInfo) || !(b instanceof ContactInfo)) return;
            touch((ContactInfo) a, (ContactInfo) b, false);
            touch((ContactInfo) b, (ContactInfo) a, false);
        }

        /**
         * Forwards the event to a ContactCallback owner first, then applies the game rules on
         * begin, then updates ground and clip rectangles on both begin and end.
         */
        private void touch(ContactInfo self, ContactInfo other, boolean begin) {
            if (self.userData instanceof ContactCallback) {
                if (begin) ((ContactCallback) self.userData).onContactBegin(other);
                else ((ContactCallback) self.userData).onContactEnd(other);
            }
            // A moving PhysicsActor supplies its current bounds as the surface; static ground
            // supplies the rectangle stored when it was made.
            Rectangle top = other.userData instanceof PhysicsActor ? ((PhysicsActor) other.userData).getBounds() : other.bounds;
            boolean solid = other.type == ContactType.StagePhysic || other.type == ContactType.OtherPhysic
                    || other.type == ContactType.BlockBoxs;
            // When two enemies meet, touch runs in both orders, so each enemy gets its own
            // checkCollision call.
            if (begin && self.type == ContactType.Player && other.type == ContactType.EnemyMonster) {
                hitEnemy((Enemy) other.userData);
            } else if (begin && self.type == ContactType.EnemyMonster && other.type == ContactType.EnemyMonster) {
                ((Enemy) self.userData).checkCollision((Enemy) other.userData);
            } else if (begin && self.type == ContactType.Player && other.type == ContactType.BlockBoxs) {
                // GameLayer.onPlayerHitBlock
                BlockBox box = (BlockBox) other.userData;
                // The block counts as hit from below only if the player's top is at or under the
                // lower third of the box, the player is jumping, and the player's centre x lies
                // strictly inside the box; the flag is true for any animation row but 0.
                float cx = player.getX() + player.getWidth() / 2;
                if (player.getY() + player.getHeight() <= box.getY() + box.getHeight() / 3 && player.getMoveController().isJumping()
                        && cx > box.getX() && cx < box.getX() + box.getWidth()) box.hitFromBelow(player.getAnimRow() != 0);
            } else if (begin && self.type == ContactType.Player && other.type == ContactType.Bonus) {
                ((Pickup) other.userData).collect(player);
            } else if (begin && self.type == ContactType.PlayerBullet) {
                // Only the bullet's own side runs this branch, so each bullet contact is handled
                // once even though touch runs twice.
                PlayerBullet bullet = (PlayerBullet) self.userData;
                if (other.type == ContactType.EnemyMonster && ((Enemy) other.userData).isShootable()) {
                    ((Enemy) other.userData).onDefeat();
                    bullet.explode();
                    bullet.getContact().ignored = true;
                } else if (solid) {
                    // Here the stored bounds of the other fixture are passed, not the live top
                    // rectangle.
                    bullet.handleGround(other.bounds);
                }
            }
            // A solid begin becomes the ground only when the player's bottom is at most 2 units
            // under the surface top, so a floor topped at 100 counts for player y 98 or more; side
            // and head contacts leave the ground unchanged.
            if (self.type == ContactType.Player && solid) {
                // On end the ground is cleared only if it is this same rectangle, so leaving a
                // wall does not drop the floor the player still stands on.
                if (begin && player.getY() >= top.y + top.height - 2) player.getMoveController().setGroundRect(top);
                else if (!begin && player.getMoveController().getGroundRect() == top) player.getMoveController().setGroundRect(null);
            } else if (self.type == ContactType.EnemyMonster && solid) {
                Enemy enemy = (Enemy) self.userData;
                // A surface counts when its top is under the enemy's bottom plus 1: a ledge topped
                // at 310 under an enemy at y 310 qualifies since 310 < 311; end removes the
                // rectangle in every case.
                if (begin && top.y + top.height < enemy.getY() + 1) enemy.addClipRect(top);
                else if (!begin) enemy.removeClipRect(top);
            }
        }

        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {
        }

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {
        }
    }
}
