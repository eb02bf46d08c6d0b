/*
 * Runs the level files through GameLayer: all 80 levels must load with physics rectangles under
 * exactly the drawn tiles. It also covers castle bosses on every tenth level, the HUD items and
 * their saved counts, water and cloud rooms, the level-start gift and the first-run hints. use
 * taps every HUD button tagged with an item type. images counts visible pictures drawn from a
 * file's texture.
 */
package com.lanrario.g.prrb.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.evvebex.ads.AdControl;
import com.evvebex.ads.AdHelper;
import com.evvebex.oldad.AdPrefs;
import com.evvebex.services.GameServices;
import com.lanrario.g.prrb.actor.enemy.Beetle;
import com.lanrario.g.prrb.actor.entity.BlockBox;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.actor.entity.LiftPlatform;
import com.lanrario.g.prrb.actor.entity.PlayerBullet;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import org.junit.Before;
import org.junit.Test;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

/** Plays the level files through GameLayer: castles, HUD items, bonus rooms, gift and tutorial. */
public class LevelsTest extends LevelTestBase {
    /**
     * The four HUD items; each is set to 2 before the item test and must read 1 after it.
     */
    private static final ItemType[] ITEMS = {ItemType.PowerPotion, ItemType.Bomb, ItemType.Shield,
            ItemType.UnHidden};

    private String music() {
        return AudioManager.getInstance().getMusicPath();
    }

    /**
     * Every button whose user object is the type is tapped, then 1.5 s lets the effect start.
     */
    private void use(ItemType type) {
        for (Button b : findAll(layer.hudLayer, Button.class))
            if (b.getUserObject() == type) tap(b);
        act(1.5f);
    }

    private static int count(ItemType type) {
        return GameData.getDataByType(type).getIntValue();
    }

    /** Visible images of the file under the group. */
    private static int images(Group group, String path) {
        // Matching is by texture, so any region on the same texture counts, not just this file's
        // region.
        Texture texture = TextureUtils.getRegion(path).getTexture();
        int n = 0;
        for (Image i : findAll(group, Image.class))
            if (i.isVisible() && i.getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) i.getDrawable()).getRegion().getTexture() == texture) n++;
        return n;
    }

    @Test
    public void everyLevelLoadsAndStartsWithPhysicsUnderEveryDrawnTileAndNowhereElse() throws Exception {
        // On every level the player starts alive and free to act, and the finish flag is missing
        // exactly on every tenth level, the castles.
        for (int n = 1; n <= 80; n++) {
            start(n);
            assertFalse("level " + n, layer.actionLocked || player.isDead());
            assertEquals("level " + n, n % 10 == 0, layer.finishFlag == null);
            TiledMap map = field(layer, "tiledMap");
            TiledMapTileLayer tiles = (TiledMapTileLayer) map.getLayers().get("layer1");
            Array<RectangleMapObject> physics = map.getLayers().get("physics").getObjects()
                    .getByType(RectangleMapObject.class);
            // Tile (x, y) is tested at its centre (x*32+16, y*32+16): tile (3, 1) is tested at
            // (112, 48). A drawn cell must lie in some physics rectangle, and an empty one in
            // none.
            for (int x = 0; x < tiles.getWidth(); x++)
                for (int y = 0; y < tiles.getHeight(); y++) {
                    boolean solid = false;
                    for (RectangleMapObject o : physics)
                        solid |= o.getRectangle().contains(x * 32 + 16, y * 32 + 16);
                    assertEquals("level " + n + " tile " + x + "," + y, tiles.getCell(x, y) != null, solid);
                }
        }
    }

    @Test
    public void castleBossFightsItsHitPointsAndTheLiftCompletesTheLevel() {
        // Bosses unlock their achievements only while the in-game full ad promo switch is on.
        AdPrefs.getPreferences().putString("showInGameFullAd", "true");
        // The spy reports ads as supported, so the switch above takes effect.
        AdControl ads = spy(AdHelper.getInstance());
        doReturn(true).when(ads).isAdSupported();
        AdHelper.setInstance(ads);
        GameServices.getInstance().signIn(ok -> { });
        GameServices.getInstance().achievements.clear();
        // Hits for the boss of level n*10, at index n-1: level 40 takes 12.
        int[] hitPoints = {7, 10, 8, 12, 8, 8, 8, 8};
        String[] achievements = {GameUtils.achievementBossLevel10(), GameUtils.achievementBossLevel20(), GameUtils.achievementBossLevel30(), GameUtils.achievementBossLevel40(), GameUtils.achievementBossLevel50(), GameUtils.achievementBossLevel60(), GameUtils.achievementBossLevel70(), GameUtils.achievementBossLevel80()};
        for (int n = 1; n <= 8; n++) {
            start(n * 10);
            assertEquals(AssetPaths.castleMusic, music());
            // Placing the player at 1500 starts the boss fight and switches to the boss music.
            put(1500, 64);
            Enemy boss = find(layer.actorLayer, Enemy.class);
            assertEquals(AssetPaths.bossMusic, music());
            // The player stays out of the fight; each hit is what a landed shot does.
            player.getBody().setActive(false);
            // Left alone long enough to have walked off a 4000 px floor, the boss keeps to its
            // arena between the enemies_obstacles walls at 1600 and 3200, on the floor.
            for (int t = 0; t < 60; t++) {
                act(0.5f);
                // y 63 allows 1 px below the floor at 64, and 3216 lets the boss's right edge
                // reach 16 px past the wall at 3200.
                assertTrue("level " + n * 10, boss.getParent() != null && boss.getY() >= 63
                        && boss.getX() >= 1600 && boss.getX() + boss.getWidth() <= 3216);
            }
            // The boss must still be alive before every hit; 1.6 s between hits lets each one play
            // out.
            for (int hit = 0; hit < hitPoints[n - 1]; hit++) {
                assertFalse(boss.isDead());
                boss.onDefeat();
                act(1.6f);
            }
            act(2f);
            assertTrue(boss.isDead());
            assertEquals(AssetPaths.castleMusic, music());
            assertTrue(GameServices.getInstance().achievements.contains(achievements[n - 1]));

            LiftPlatform lift = find(layer.actorLayer, LiftPlatform.class);
            // Walking right from 100 px before the lift boards it; actions lock, and after 3 s the
            // level-clear music plays, stars are saved and the dialog shows.
            put(lift.getX() - 100, 64);
            stage.keyDown(Input.Keys.RIGHT);
            act(1f);
            stage.keyUp(Input.Keys.RIGHT);
            assertTrue(layer.actionLocked);
            act(3f);
            assertEquals(AssetPaths.levelClear, music());
            assertTrue(GameData.getSaveData().getLevelStar(n * 10) > 0);
            assertTrue(layer.gameDialog.isVisible());
        }
    }

    @Test
    public void hudItemsGrowFireShieldAndRevealSpendingSavedCountsAndEmptyOpensShop() throws Exception {
        for (ItemType t : ITEMS)
            GameData.getDataByType(t).setValue(2);
        start(1);
        // The power potion sets animation row 1, and the shield makes the player flash and shows a
        // bar that shrinks over time.
        use(ItemType.PowerPotion);
        assertEquals(1, player.getAnimRow());
        use(ItemType.Shield);
        float bar = layer.shieldSlot.getHeight();
        assertTrue(player.isFlashing() && layer.shieldSlot.isVisible());
        act(1f);
        assertTrue(layer.shieldSlot.getHeight() < bar);
        // Running into the beetle with the shield on kills it and spends the shield, but the
        // player keeps row 1.
        Beetle beetle = find(layer.actorLayer, Beetle.class);
        put(beetle.getX() - 60, 64);
        stage.keyDown(Input.Keys.RIGHT);
        for (int i = 0; i < 60 && !beetle.isDead(); i++) act(1 / 60f);
        stage.keyUp(Input.Keys.RIGHT);
        put(300, 64);
        assertTrue(beetle.isDead());
        assertEquals(1, player.getAnimRow());
        assertFalse(player.isFlashing() || layer.shieldSlot.isVisible());

        use(ItemType.Bomb);
        assertEquals(2, player.getAnimRow());
        // touchDown takes screen coordinates, so a point 20 px inside the shot button is converted
        // from stage coordinates first.
        Vector2 shot = stage.stageToScreenCoordinates(
                layer.shotButton.localToStageCoordinates(new Vector2(20, 20)));
        stage.touchDown((int) shot.x, (int) shot.y, 0, Input.Buttons.LEFT);
        act(0.1f);
        stage.touchUp((int) shot.x, (int) shot.y, 0, Input.Buttons.LEFT);
        assertNotNull(find(layer.actorLayer, PlayerBullet.class));

        // Level 1 has at least one hidden block, and UnHidden reveals all of them.
        assertTrue(findAll(layer.actorLayer, BlockBox.class).stream().anyMatch(BlockBox::isHidden));
        use(ItemType.UnHidden);
        use(ItemType.UnHidden);
        assertFalse(findAll(layer.actorLayer, BlockBox.class).stream().anyMatch(BlockBox::isHidden));
        // The counts are read after restartSave, so the spent counts must have been saved.
        restartSave();
        for (ItemType t : ITEMS)
            assertEquals(t.name(), 1, count(t));

        // With no shields left, tapping the shield button opens the shop instead.
        GameData.getDataByType(ItemType.Shield).setValue(0);
        assertFalse(layer.shopDialog.isVisible());
        use(ItemType.Shield);
        assertTrue(layer.shopDialog.isVisible());
    }

    @Test
    public void waterRoomSwimsCloudRoomShowsCloudsAndRoomsCountTowardTheBonusTotal() {
        // Level 3 holds a water room with low gravity and water music, and level 4 a cloud room
        // with cloud images and music. Each completion adds one to the bonus total, which reads 1
        // after level 3 and 2 after level 4.
        for (int n = 3; n <= 4; n++) {
            start(n);
            put(1240, 64);
            press(Input.Keys.S);
            assertTrue(layer.inHiddenLevel);
            assertEquals(1, GameState.bonusLevelCount);
            if (n == 3) assertTrue(player.isLowGravity() && AssetPaths.waterBonus.equals(music()));
            else {
                assertEquals(AssetPaths.cloudsBonus, music());
                assertTrue("clouds", images(layer.actorLayer, "gfx/game/clouds_bonus.png") > 0);
            }
            layer.completeLevel();
            assertEquals(n - 2, GameData.getSaveData().getAchievementValue(GameUtils.leaderboardTotalBonusLevels()));
        }
    }

    @Test
    public void levelStartGiftIsAppliedOnce() {
        // A gift of 5 coins is paid out at the start and selectedItemType is cleared.
        GameState.selectedItemType = ItemType.Coin;
        GameState.giftAmount = 5;
        start(1);
        assertEquals(5, GameState.coins.getIntValue());
        assertNull(GameState.selectedItemType);
        // A potion gift grows the player on the next start, but the start after that has no gift
        // and the player is back at row 0.
        GameState.selectedItemType = ItemType.PowerPotion;
        GameState.giftAmount = 1;
        start(1);
        act(1f);
        assertEquals(1, player.getAnimRow());
        start(1);
        act(1f);
        assertEquals(0, player.getAnimRow());
    }

    @Test
    public void firstRunHintsStepMoveJumpShotAndNotAgain() throws Exception {
        restartSave();
        start(1);
        // The hints appear one at a time in this order. Each is advanced by tapping the child
        // whose class is exactly Group, not a subclass.
        String[] hints = {"gfx/hint_move.png", "gfx/hint_jump.png", "gfx/hint_bomb.png"};
        for (String hint : hints) {
            assertTrue(hint, layer.overlayShown && images(layer.hintLayer, hint) == 1);
            Actor button = null;
            for (Actor child : layer.hintLayer.getChildren())
                if (child.getClass() == Group.class) button = child;
            tap(button);
        }
        assertFalse(layer.overlayShown);
        assertNull(layer.hintLayer.getParent());
        // After a second start on the reloaded save, no hint layer is built and no overlay shows,
        // so the hints run only once.
        restartSave();
        start(1);
        assertNull(layer.hintLayer);
        assertFalse(layer.overlayShown);
    }
}
