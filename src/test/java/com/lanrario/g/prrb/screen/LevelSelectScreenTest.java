/*
 * Builds LevelSelectScreen on the headless stage with chosen star records and checks the lock
 * state of each level, the star strips, the current-level marker, how levels start and the shop
 * and back buttons. screen() gives levels 1 to n the stars passed in and sets markerLevel to n +
 * 1, so the first level without stars is the current one. Private fields are read by name through
 * field() and buttons are looked up by size through sized(), so renamed fields or resized images
 * must be changed here as well.
 */
package com.lanrario.g.prrb.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.game.actor.LevelStartDialog;
import com.lanrario.game.actor.ShopDialog;
import com.lanrario.game.actor.UiTestBase;
import java.util.List;
import org.junit.Test;

public class LevelSelectScreenTest extends UiTestBase {

    /**
     * Entry i of stars belongs to level i + 1; called with no stars, the marker is on level 1.
     */
    private LevelSelectScreen screen(int... stars) throws Exception {
        loadAudio();
        for (int i = 0; i < stars.length; i++) GameData.getSaveData().setLevelStar(i + 1, stars[i]);
        GameState.markerLevel = stars.length + 1;
        LevelSelectScreen screen = new LevelSelectScreen();
        stage.addActor(screen);
        act(0.1f);
        return screen;
    }

    private Group level(LevelSelectScreen screen, int level) throws Exception {
        // The screen must hold exactly 80 level groups, and level n is at index n - 1.
        Group[] groups = field(screen, "levelGroups");
        assertEquals(80, groups.length);
        return groups[level - 1];
    }

    @Test
    public void flagsShowLocksStarsAndTheMarkerOnTheCurrentLevel() throws Exception {
        // The star image is made 30 by 90, three 30 px rows for one, two and three stars.
        png("gfx/level_select/stars.png", 30, 90);
        LevelSelectScreen screen = screen(3, 1, 2);
        // Levels 1 to 4, the three with stars plus the current one, each get one listener on their
        // first child, and level 5 gets none.
        for (int level = 1; level <= 4; level++)
            assertEquals(1, level(screen, level).getChildren().get(0).getListeners().size);
        assertEquals(0, level(screen, 5).getChildren().get(0).getListeners().size);
        // The star strip holds 1, 2 and 3 stars in rows top to bottom.
        List<Actor> strips = sized(level(screen, 3), 30, 30);
        // Level 3 has 2 stars, so its strip shows the second row, region y 30. Level 4 has no
        // stars and no strip.
        assertEquals(1, strips.size());
        assertEquals(30, ((TextureRegionDrawable) ((Image) strips.get(0)).getDrawable()).getRegion().getRegionY());
        assertTrue(sized(level(screen, 4), 30, 30).isEmpty());

        // Tapping locked level 5 leaves levelIndex at 0 and the screen in place.
        tap(level(screen, 5).getChildren().get(0));
        act(0.5f);
        assertEquals(0, GameState.levelIndex);
        assertNotNull(find(stage.getRoot(), LevelSelectScreen.class));

        // The marker is centred on level 4, the current level, to within 0.01.
        Group current = level(screen, 4);
        Actor marker = field(screen, "currentLevelFlag");
        assertEquals(current.getX() + current.getWidth() / 2, marker.getX() + marker.getWidth() / 2, 0.01f);
    }

    @Test
    public void newlyUnlockedLevelMovesTheMarkerAndNextStartsIt() throws Exception {
        // Level 3 already has stars while markerLevel is still 3 and autoStartLevel is on. The
        // screen moves the marker to 4, sets levelIndex to 4, clears the flag and then builds one
        // GameLayer, which levels.constructed() counts.
        GameState.autoStartLevel = true;
        GameState.levelIndex = 3;
        loadAudio();
        GameData.getSaveData().setLevelStar(1, 1);
        GameData.getSaveData().setLevelStar(2, 1);
        GameData.getSaveData().setLevelStar(3, 1);
        GameState.markerLevel = 3;
        LevelSelectScreen screen = new LevelSelectScreen();
        stage.addActor(screen);
        act(2);
        Group current = level(screen, 4);
        Actor marker = field(screen, "currentLevelFlag");
        assertEquals(current.getX() + current.getWidth() / 2, marker.getX() + marker.getWidth() / 2, 0.01f);
        assertEquals(4, GameState.markerLevel);
        assertEquals(4, GameState.levelIndex);
        assertFalse(GameState.autoStartLevel);
        act(0.5f);
        assertEquals(1, levels.constructed().size());
    }

    @Test
    public void tappingUnlockedLevelStoresItAndStartsIt() throws Exception {
        LevelSelectScreen screen = screen(3, 3, 3, 3, 3, 3);
        // A level behind the current one starts at once and saves the map scroll under "MapPaneX".
        tap(level(screen, 3).getChildren().get(0));
        assertEquals(3, GameState.levelIndex);
        assertNotNull(GameData.getSaveData().getRecordFloat("MapPaneX"));
        act(0.5f);
        assertEquals(1, levels.constructed().size());

        stage.clear();
        screen = screen(3, 3, 3, 3, 3, 3);
        // Level 7 is the current level here, so tapping it opens LevelStartDialog instead; the
        // construction count stays at 1 from the first tap.
        tap(level(screen, 7).getChildren().get(0));
        assertEquals(7, GameState.levelIndex);
        assertNotNull(find(screen, LevelStartDialog.class));
        assertEquals(1, levels.constructed().size());
    }

    @Test
    public void coinBarAndShopButtonOpenTheShopAndBackReturnsToTheMenu() throws Exception {
        // The button images are given set sizes, and the tests then find each button at half that
        // width with the same height: 13 by 13, 23 by 19 and 21 by 17.
        png("gfx/world_select/button_add.png", 26, 13);
        png("gfx/world_select/button_shop.png", 46, 19);
        png("gfx/level_select/button_prev.png", 42, 17);
        LevelSelectScreen screen = screen();
        ShopDialog shop = find(screen, ShopDialog.class);
        assertFalse(shop.isVisible());
        // The add button opens the shop on its coin panel with the tool panel hidden.
        tap(sized(screen, 13, 13).get(0));
        assertTrue(shop.isVisible());
        assertTrue(field(shop, "coinPanel") instanceof Group && ((Group) field(shop, "coinPanel")).isVisible());
        assertFalse(((Group) field(shop, "toolPanel")).isVisible());

        shop.setVisible(false);
        // The shop button opens the same dialog on its tool panel.
        tap(sized(screen, 23, 19).get(0));
        assertTrue(shop.isVisible());
        assertTrue(((Group) field(shop, "toolPanel")).isVisible());
        shop.setVisible(false);

        // The back button returns to MainMenuScreen and removes the level select screen.
        tap(sized(screen, 21, 17).get(0));
        act(0.5f);
        assertNotNull(find(stage.getRoot(), MainMenuScreen.class));
        assertNull(find(stage.getRoot(), LevelSelectScreen.class));
    }
}
