/*
 * Plays real level files through GameLayer on the headless stage, driven by key events and by
 * putting the player at given spots, then checks movement, coins and score, labels, camera,
 * blocks, hidden rooms, the flag, death and revive, pause, the timer, trampolines and moving
 * platforms. Every test begins on level 1 from startLevel1. Assertions read the static GameState
 * and GameData save data as well as the layer's public fields.
 */
package com.lanrario.g.prrb.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evvebex.services.GameServices;
import com.lanrario.g.prrb.actor.enemy.Beetle;
import com.lanrario.g.prrb.actor.entity.BlockBox;
import com.lanrario.g.prrb.actor.entity.PlatformMoveLand;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.g.prrb.session.SceneTransition;
import com.lanrario.g.prrb.util.PhysicsScale;
import org.junit.Before;
import org.junit.Test;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.GameUtils;

/** Plays resource/tmx/level1.tmx through GameLayer on the headless stage, with keys as input. */
public class GameLayerTest extends LevelTestBase {

    @Before
    public void startLevel1() {
        start(1);
    }

    /**
     * The key goes up only after the simulated time, so it counts as held for the whole span.
     */
    private void hold(int key, float seconds) {
        stage.keyDown(key);
        act(seconds);
        stage.keyUp(key);
    }

    /**
     * Calls the listener at the top of SceneTransition.backKeyListeners directly with an ESC event
     * instead of going through stage input, then runs 0.1 s so the response takes effect.
     */
    private void back() {
        InputEvent event = new InputEvent();
        event.setKeyCode(Input.Keys.ESCAPE);
        SceneTransition.backKeyListeners.peek().call(event);
        act(0.1f);
    }

    @Test
    public void movesJumpsCollectsCoinsAsTimerRunsAndCameraFollows() {
        assertFalse(layer.actionLocked);
        // One second of running right from the spawn collects three coins: Coin:3 and Score:150
        // give 50 points a coin, and the timer label has moved into the 39s.
        hold(Input.Keys.RIGHT, 1f);
        assertTrue(player.getX() > 300);
        assertEquals(3, GameState.coins.getIntValue());
        assertEquals("Coin:3", layer.coinLabel.getText().toString());
        assertEquals("Score:150", layer.scoreLabel.getText().toString());
        String time = layer.timeLabel.getText().toString();
        assertTrue(time, time.startsWith("Time:39"));

        float ground = player.getY();
        // Holding UP for 0.2 s lifts the player more than 50 px; after release and 1 s it lands
        // back on the same ground within 1 px.
        stage.keyDown(Input.Keys.UP);
        act(0.2f);
        assertTrue(player.getY() > ground + 50);
        stage.keyUp(Input.Keys.UP);
        act(1f);
        assertEquals(ground, player.getY(), 1);

        // Camera check: the actor layer is shifted so that the player's centre sits at half the
        // stage width. If the stage were 800 wide and the centre at 1620, the layer would sit near
        // -1220; 40 px allows for lag.
        put(1600, 64);
        assertEquals(-(player.getX() + player.getWidth() / 2 - layer.stage.getWidth() / 2),
                layer.actorLayer.getX(), 40);
    }

    @Test
    public void stompKillsEnemyAndBlockHitFromBelowGivesItsCoinOnce() {
        Beetle beetle = find(layer, Beetle.class);
        // Dropped from 120 px above the beetle, the player lands on it, and the kill is worth 100.
        put(beetle.getX(), beetle.getY() + 120);
        act(0.7f);
        assertTrue(beetle.isDead());
        assertFalse(player.isDead());
        assertEquals(100, GameState.score);

        // The block at x 590 is hit from below twice, but the coin count is 1 and the score rises
        // only from 100 to 150, so a second hit pays nothing.
        for (int i = 0; i < 2; i++) {
            put(590, 64);
            hold(Input.Keys.UP, 0.6f);
            act(0.5f);
        }
        assertEquals(1, GameState.coins.getIntValue());
        assertEquals(150, GameState.score);
    }

    @Test
    public void hiddenBlockHitFromBelowTurnsSolidAfterTheWorldStep() {
        BlockBox hidden = null;
        // Level 1 must hold a hidden block; the last one found is the one used.
        for (BlockBox b : findAll(layer.actorLayer, BlockBox.class))
            if (b.isHidden()) hidden = b;
        // Centres the player under the block before jumping.
        put(hidden.getX() + hidden.getWidth() / 2 - player.getWidth() / 2, 64);
        hold(Input.Keys.UP, 0.6f);
        act(0.5f);
        assertTrue(hidden.isVisible() && !hidden.isHidden());
        // Checked after the extra 0.5 s: no fixture of the revealed block is a sensor any longer,
        // so it now collides.
        for (Fixture f : hidden.getBody().getFixtureList())
            assertFalse(f.isSensor());
        assertEquals(1, GameState.coins.getIntValue());
        // The player stays below the block, so the block stopped the jump instead of letting it
        // pass through.
        assertTrue(player.getY() < hidden.getY());
    }

    @Test
    public void downAtEnterMarkerTakesPlayerIntoHiddenRoomAndDownAtExitBack() {
        // At x 1100 S does nothing; only near the enter marker at 1240 does it enter the room.
        put(1100, 64);
        press(Input.Keys.S);
        assertFalse(layer.inHiddenLevel);

        put(1240, 64);
        press(Input.Keys.S);
        assertTrue(layer.inHiddenLevel);
        // The room puts the camera at -3005 on the actor layer.
        assertEquals(-3005, layer.actorLayer.getX(), 1);

        // Leaving from the exit at 3790 puts the player's centre back at 1550 and unlocks actions.
        put(3790, 64);
        press(Input.Keys.S);
        assertFalse(layer.inHiddenLevel);
        assertEquals(1550, player.getX() + player.getWidth() / 2, 1);
        assertFalse(layer.actionLocked);
    }

    @Test
    public void downButtonPressedTwiceAtTheEntranceEntersOnceAndTheLevelMusicComesBack() {
        String levelMusic = AudioManager.getInstance().getMusicPath();
        Actor down = null;
        // The down button is picked out of the HUD by its 140 by 100 size.
        for (Actor a : layer.hudLayer.getChildren())
            if (a.getWidth() == 140 && a.getHeight() == 100) down = a;
        put(1240, 64);
        // Two touchDown events fire before any time passes, yet bonusLevelCount ends at 1, so only
        // one entry counts.
        for (int i = 0; i < 2; i++) {
            InputEvent event = new InputEvent();
            event.setType(InputEvent.Type.touchDown);
            event.setStage(stage);
            down.fire(event);
        }
        act(2f);
        assertTrue(layer.inHiddenLevel);
        assertEquals(1, GameState.bonusLevelCount);
        put(3790, 64);
        press(Input.Keys.S);
        assertFalse(layer.inHiddenLevel);
        assertEquals(levelMusic, AudioManager.getInstance().getMusicPath());
    }

    @Test
    public void walkingIntoTheCloudRoomsExitSensorBringsThePlayerOutAtCloudsFinish() {
        // Level 11 replaces the level 1 layer from startLevel1; its room is left by walking into a
        // sensor instead of pressing S.
        start(11);
        String levelMusic = AudioManager.getInstance().getMusicPath();
        put(1240, 64);
        press(Input.Keys.S);
        assertTrue(layer.inHiddenLevel);
        // Steps of 1/60 s for up to 2 s, stopping as soon as the player is out of the room.
        put(4400, 64);
        stage.keyDown(Input.Keys.RIGHT);
        for (int i = 0; i < 120 && layer.inHiddenLevel; i++)
            act(1 / 60f);
        stage.keyUp(Input.Keys.RIGHT);
        act(1.5f);
        assertFalse(layer.inHiddenLevel);
        assertEquals(levelMusic, AudioManager.getInstance().getMusicPath());
        assertEquals(1550, player.getX() + player.getWidth() / 2, 2);
        assertEquals(64, player.getY(), 2);
        // The body position, turned back into pixels, must match the actor's centre within 1 px,
        // so actor and body agree after the exit.
        assertEquals(player.getY() + player.getHeight() / 2,
                PhysicsScale.toPixels(player.getBody().getPosition().y), 1);
        // UP is held while running right, so the player must both move past 1600 and rise above
        // 100, which shows the controls work after the exit.
        stage.keyDown(Input.Keys.UP);
        hold(Input.Keys.RIGHT, 0.5f);
        stage.keyUp(Input.Keys.UP);
        assertTrue(player.getX() > 1600 && player.getY() > 100);
    }

    @Test
    public void flagEndsLevelWithScoreStarsSaveAndGameServices() {
        // Signs in so the level result is posted to GameServices; the callback's result is
        // ignored.
        GameServices.getInstance().signIn(ok -> { });
        // A run from 2100 with a jump reaches the flag, which locks actions for the end sequence.
        // After 6 s the dialog shows, the best score and stars are saved, and the level
        // leaderboard holds 1 rather than the -1 default.
        put(2100, 64);
        stage.keyDown(Input.Keys.RIGHT);
        act(0.3f);
        hold(Input.Keys.UP, 0.7f);
        stage.keyUp(Input.Keys.RIGHT);
        assertTrue(layer.actionLocked);
        act(6f);
        assertTrue(layer.roundOver && layer.gameDialog.isVisible());
        assertTrue(GameState.score > 1000);
        assertEquals(GameState.score, GameData.getSaveData().getLevelBestScore(1));
        assertTrue(GameData.getSaveData().getLevelStar(1) > 0);
        assertEquals(1, GameData.getSaveData().getLevelRecords().size());
        assertEquals(1, GameServices.getInstance().scores.get(GameUtils.leaderboardLevel(), -1));
    }

    @Test
    public void deathOpensReviveCountdownCoinsReviveAndTimeoutEndsRound() {
        hold(Input.Keys.RIGHT, 0.5f);
        // The checkpoint is read after walking right, so a revive must return the player there.
        float checkpointX = layer.checkpointX;
        // Dropped at (1360, 200), the player is dead within 3.5 s and the revive dialog is open.
        put(1360, 200);
        act(3.5f);
        assertTrue(player.isDead() && layer.reviveDialog.isVisible());

        // With no money the first revive request opens the shop instead.
        layer.reviveDialog.reviveListener.call(false);
        assertTrue(layer.shopDialog.isVisible());
        layer.shopDialog.setVisible(false);
        // With 300 set, the revive succeeds and the balance ends at 0, so one revive here costs
        // all 300.
        GameData.getPrimaryData().setValue(300);
        layer.reviveDialog.reviveListener.call(false);
        act(0.5f);
        assertFalse(player.isDead() || layer.reviveDialog.isVisible() || layer.overlayShown);
        assertEquals(checkpointX, player.getX(), 1);
        assertEquals(0, GameData.getPrimaryData().getIntValue());

        // The second death is left alone: 6.5 s later the dialog has timed out and the round is
        // over.
        put(1360, 200);
        act(3.5f);
        assertTrue(layer.reviveDialog.isVisible());
        act(6.5f);
        assertFalse(layer.reviveDialog.isVisible());
        assertTrue(layer.roundOver && layer.gameDialog.isVisible());
    }

    @Test
    public void escPausesAndResumesAndTimeUpEndsRound() {
        // While paused, holding RIGHT moves the player not at all and the time label does not
        // change; a second back resumes.
        back();
        assertTrue(layer.overlayShown && layer.gameDialog.isVisible());
        float x = player.getX();
        String time = layer.timeLabel.getText().toString();
        hold(Input.Keys.RIGHT, 0.5f);
        assertEquals(x, player.getX(), 0);
        assertEquals(time, layer.timeLabel.getText().toString());
        back();
        assertFalse(layer.overlayShown || layer.gameDialog.isVisible());
        hold(Input.Keys.RIGHT, 0.5f);
        assertTrue(player.getX() > x);

        // Forcing timeLeft to 0.1 s ends the round within 0.5 s, and the label shows 0 rather than
        // a negative value.
        GameState.timeLeft = 0.1f;
        act(0.5f);
        assertEquals("Time:0", layer.timeLabel.getText().toString());
        assertTrue(layer.roundOver && layer.gameDialog.isVisible());
    }

    @Test
    public void trampolineBouncesAndMovingPlatformCarries() {
        // Dropped onto the trampoline at 1135, the player's highest point over 2 s of 1/60 steps
        // must pass 400.
        put(1135, 160);
        float top = 0;
        for (int i = 0; i < 120; i++) {
            act(1 / 60f);
            top = Math.max(top, player.getY());
        }
        assertTrue(top > 400);

        PlatformMoveLand platform = find(layer, PlatformMoveLand.class);
        // The player is placed on the platform's centre, 5 px above its top. Over 3 s the platform
        // travels more than 30 px while the player's offset from it stays within 8 px.
        put(platform.getX() + platform.getWidth() / 2 - 18, platform.getY() + platform.getHeight() + 5);
        float offset = player.getX() - platform.getX(), start = platform.getX(), travel = 0;
        for (int i = 0; i < 6; i++) {
            act(0.5f);
            travel = Math.max(travel, Math.abs(platform.getX() - start));
            assertEquals(offset, player.getX() - platform.getX(), 8);
        }
        assertTrue(travel > 30);
    }
}
