/*
 * Tests the in-level dialog in its pause, win, rating and game over states, wired to a hide
 * counter and a ShopDialog as GameLayer wires it. GameLayer construction is mocked by UiTestBase,
 * so starting a level shows up only as a count in levels.constructed(). Marker-sized images
 * identify stars, icons and banners, and GameState statics carry the level index and the
 * auto-start flag between the dialog and the level select.
 */
package com.lanrario.game.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evvebex.ads.AdControl;
import com.evvebex.ads.AdHelper;
import com.evvebex.oldad.AdConstants;
import com.evvebex.oldad.AdImageLoader;
import com.evvebex.oldad.AdPrefs;
import com.lanrario.g.prrb.screen.GameLayer;
import com.lanrario.g.prrb.screen.LevelSelectScreen;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import java.io.File;
import java.util.List;
import org.junit.Test;
import p.sunmes.les.actor.TextLabel;

public class GameDialogTest extends UiTestBase {
    /**
     * Counts onHide calls; JUnit makes a new instance for each test, so it starts at 0.
     */
    private int hidden;

    /** Built and wired as GameLayer does. */
    private GameDialog dialog() throws Exception {
        loadAudio();
        GameDialog dialog = new GameDialog();
        stage.addActor(dialog);
        // Hidden while the shop is attached and then shown, in the order GameLayer uses.
        dialog.setVisible(false);
        dialog.onHide = () -> hidden++;
        ShopDialog shop = new ShopDialog();
        stage.addActor(shop);
        dialog.setShopDialog(shop);
        dialog.setVisible(true);
        return dialog;
    }

    @Test
    public void pauseResumesRestartsAndGoesToLevelSelect() throws Exception {
        GameDialog dialog = dialog();
        dialog.showPauseDialog();
        tap(field(dialog, "resumeButton"));
        // Resume hides the dialog and fires onHide exactly once.
        assertFalse(dialog.isVisible());
        assertEquals(1, hidden);

        dialog.setVisible(true);
        tap(dialog.restartButton);
        // Restart builds one new GameLayer.
        assertEquals(1, levels.constructed().size());

        stage.clear();
        dialog = dialog();
        dialog.showPauseDialog();
        // Set beforehand so the test shows that going back to the level select clears it.
        GameState.autoStartLevel = true;
        tap(dialog.levelSelectButton);
        act(0.5f);
        assertNotNull(find(stage.getRoot(), LevelSelectScreen.class));
        assertFalse(GameState.autoStartLevel);
    }

    @Test
    public void winCountsTheScoreShowsStarsAndCoinsThenNextStartsTheNextLevel() throws Exception {
        png("gfx/star_on.png", 11, 11);
        GameState.levelIndex = 3;
        GameDialog dialog = dialog();
        // A score of 1200, 2 stars and 35 coins; the next arrow stays hidden until the counting
        // ends, which four seconds cover.
        dialog.showWinDialog(1200, 2, 35);
        assertFalse(dialog.arrowButton.isVisible());
        act(4);
        List<TextLabel> labels = findAll(dialog.dialogGroup, TextLabel.class);
        assertEquals("1200", text(labels.get(0)));
        assertEquals("x35", text(labels.get(1)));
        List<Actor> stars = sized(dialog.dialogGroup, 11, 11);
        // All three star images exist, but only the two earned are shown, and the second has
        // finished its scale animation at 1.
        assertEquals(3, stars.size());
        assertTrue(stars.get(0).isVisible() && stars.get(1).isVisible());
        assertEquals(1, stars.get(1).getScaleX(), 0.001f);
        assertFalse(stars.get(2).isVisible());
        // Level 3 opens no rating dialog, unlike level 6 in the next test.
        assertNull(find(stage.getRoot(), RateDialog.class));
        tap(dialog.arrowButton);
        assertEquals(4, GameState.levelIndex);
        assertTrue(GameState.autoStartLevel);
        // The level select opens and starts the next level by itself.
        act(0.5f);
        assertEquals(1, levels.constructed().size());
        assertFalse(GameState.autoStartLevel);
    }

    @Test
    public void winPastLevelFiveAsksForARatingAndRatingIsSaved() throws Exception {
        png("gfx/btn_rate.png", 13, 7);
        // At level 6 the win opens the rating dialog and hides the win panel meanwhile.
        GameState.levelIndex = 6;
        GameDialog dialog = dialog();
        dialog.showWinDialog(100, 1, 0);
        act(2);
        RateDialog rate = find(stage.getRoot(), RateDialog.class);
        assertNotNull(rate);
        assertFalse(dialog.dialogGroup.isVisible());
        Net net = Gdx.net;
        // Gdx.net is swapped for a mock to catch the URI the rate button opens, and it is restored
        // in finally even if the check fails.
        Gdx.net = mock(Net.class);
        try {
            tap(sized(rate, 13, 7).get(0));
            verify(Gdx.net).openURI(AdConstants.appUrl);
        } finally {
            Gdx.net = net;
        }
        // The rating dialog removes itself and the win panel shows again, and isRated must be in
        // the file.
        assertNull(rate.getParent());
        assertTrue(dialog.dialogGroup.isVisible());
        restartSave();
        assertTrue(GameData.getSaveData().isRated);
    }

    @Test
    public void pauseShowsTheOtherIconAdsWhenTheFirstIconFailsToLoad() throws Exception {
        String[] promoted = AdPrefs.packageNames;
        // Two promoted packages; their icon files are expected under .examplegamedata, with dots
        // turned into underscores.
        AdPrefs.packageNames = new String[] {"com.example.one", "com.example.two"};
        // The ad preferences are backed by a file in the temporary folder.
        doReturn(new HeadlessPreferences(new FileHandle(new File(tmp.getRoot(), "adprefs"))))
                .when(Gdx.app).getPreferences("adprefs");
        AdPrefs.init();
        AdControl ads = mock(AdControl.class);
        when(ads.isAdSupported()).thenReturn(true);
        try {
            // A text file with a png name, so the first icon fails to decode while the second, a
            // 6x6 image, loads.
            new FileHandle(new File(tmp.getRoot(), ".examplegamedata/com_example_one.png")).writeString("cut off", false);
            png(".examplegamedata/com_example_two.png", 6, 6);
            GameDialog dialog = dialog();
            // Installed after the dialog is built and before pause shows, so the pause panel sees
            // ads as supported.
            AdHelper.setInstance(ads);
            dialog.showPauseDialog();
            List<Actor> icons = sized(dialog.dialogGroup, 6, 6);
            // Only the icon that loaded is placed, and its y must be 576 / 2 + 3 + 40 = 331 within
            // half a pixel.
            assertEquals(1, icons.size());
            assertEquals(576 / 2 + 3 + 40, icons.get(0).getY(), 0.5f);
        } finally {
            // Restored, and the texture cache cleared, so the promoted packages and loaded icons
            // do not carry into other tests.
            AdPrefs.packageNames = promoted;
            AdImageLoader.textureCache.clear();
        }
    }

    @Test
    public void loseShowsTimeOutOrDeathAndTheFreeCoinsPayOnce() throws Exception {
        png("gfx/time-out.png", 9, 5);
        png("gfx/you-died.png", 5, 9);
        GameDialog dialog = dialog();
        // true shows the 9x5 time-out image; false must drop it and show the 5x9 image instead.
        dialog.showGameOverDialog(true);
        assertEquals(1, sized(dialog.dialogGroup, 9, 5).size());
        dialog.showGameOverDialog(false);
        assertEquals(0, sized(dialog.dialogGroup, 9, 5).size());
        assertEquals(1, sized(dialog.dialogGroup, 5, 9).size());

        assertTrue(dialog.freeButton.isVisible());
        // The first tap pays and hides the button, and the second lands on a hidden actor, so the
        // saved total is one payment of 100.
        tap(dialog.freeButton);
        assertFalse(dialog.freeButton.isVisible());
        tap(dialog.freeButton);
        restartSave();
        assertEquals(100, GameData.getPrimaryData().getIntValue());
    }
}
