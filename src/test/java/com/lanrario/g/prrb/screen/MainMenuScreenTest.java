/*
 * Drives the main menu through the shared UI harness. Each test builds the screen on a fresh stage
 * with mocked audio and a temporary save, taps actors found by their marker image sizes, and ticks
 * the stage so fades and delayed actions finish. It then checks the next screen, the audio mocks,
 * the game services score recorder, or the save reread from disk. Sign-in and score submission are
 * expected once per run, audio switches must survive restartSave, and the back key must open the
 * exit dialog without ever calling exit.
 */
package com.lanrario.g.prrb.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evvebex.oldad.AdPrefs;
import com.evvebex.promo.ExitAdDialog;
import com.evvebex.services.GameServices;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.SceneTransition;
import com.lanrario.game.actor.UiTestBase;
import java.util.List;
import org.junit.Test;
import p.sunmes.les.actor.ToggleButton;
import p.sunmes.les.util.GameUtils;

public class MainMenuScreenTest extends UiTestBase {

    /**
     * Audio is loaded before the screen is built, since the menu plays music and click sounds
     * through ResourceManager; the short tick lets its opening actions run.
     */
    private MainMenuScreen menu() throws Exception {
        loadAudio();
        MainMenuScreen menu = new MainMenuScreen();
        stage.addActor(menu);
        act(0.1f);
        return menu;
    }

    /**
     * The splash must reach the menu within actUntil's minute of game time, and the extra half
     * second covers sign-in and the submission of the play count of 4. A second menu faded in
     * afterwards must submit nothing; UiTestBase resets GameState.signInStarted before each test,
     * so once per run here means once per test.
     */
    @Test
    public void splashLoadsIntoMenuWhichSignsInOncePerRunAndSubmitsPlayCount() throws Exception {
        GameData.getSaveData().setAchievementValue(GameUtils.leaderboardPlayCount(), 4);
        GameServices.getInstance().scores.clear();
        stage.addActor(new SplashGroup());
        assertNotNull(actUntil(MainMenuScreen.class));
        act(0.5f);
        assertTrue(GameServices.getInstance().isSignedIn());
        assertEquals(4, GameServices.getInstance().scores.get(GameUtils.leaderboardPlayCount(), -1));

        GameServices.getInstance().scores.clear();
        SceneTransition.fadeToScreen(new MainMenuScreen());
        act(1);
        assertEquals(0, GameServices.getInstance().scores.size);
    }

    @Test
    public void playFadesToLevelSelectWithClickSound() throws Exception {
        // Sound is on, so the tap on the 41x23 play image must play the click exactly once before
        // the half-second fade replaces the menu with the level select.
        GameData.getSaveData().isSoundOn = true;
        png("gfx/menu/play_big.png", 41, 23);
        MainMenuScreen menu = menu();
        tap(sized(menu, 41, 23).get(0));
        verify(sound).play();
        act(0.5f);
        assertNotNull(find(stage.getRoot(), LevelSelectScreen.class));
        assertNull(find(stage.getRoot(), MainMenuScreen.class));
    }

    @Test
    public void musicAndSoundTogglesSwitchAudioAndAreSaved() throws Exception {
        GameData.getSaveData().isMusicOn = true;
        GameData.getSaveData().isSoundOn = true;
        png("gfx/menu/play_big.png", 41, 23);
        MainMenuScreen menu = menu();
        // Stubbed after the menu has started, so the music toggle sees playing music and is
        // expected to stop it.
        when(music.isPlaying()).thenReturn(true);
        List<ToggleButton> toggles = findAll(menu, ToggleButton.class);
        ToggleButton musicToggle = toggles.get(0), soundToggle = toggles.get(1);
        assertTrue(musicToggle.isToggled() && soundToggle.isToggled());

        tap(musicToggle);
        verify(music).stop();
        // Dropping the loaded save forces a reread of the file, so the asserts check what was
        // written rather than the object in memory.
        restartSave();
        assertFalse(GameData.getSaveData().isMusicOn);
        assertTrue(GameData.getSaveData().isSoundOn);

        tap(soundToggle);
        // Cleared after the sound toggle's own tap, so the never-played check below sees only the
        // play button's tap.
        clearInvocations(sound);
        tap(sized(menu, 41, 23).get(0));
        verify(sound, never()).play();
        restartSave();
        assertFalse(GameData.getSaveData().isSoundOn);
    }

    @Test
    public void backKeyOpensTheExitDialogWithTheBundledPromoAndCancelClosesIt() throws Exception {
        AdPrefs.load();
        menu();
        InputEvent back = new InputEvent();
        back.setType(InputEvent.Type.keyDown);
        back.setKeyCode(Input.Keys.BACK);
        // Cleared so the never-exit check at the end ignores any calls made while the menu was set
        // up.
        clearInvocations(Gdx.app);
        // The top listener is the one the menu pushed, and it is called directly with a keyDown
        // BACK event built by hand.
        SceneTransition.backKeyListeners.peek().call(back);
        ExitAdDialog dialog = find(stage.getRoot(), ExitAdDialog.class);
        Image promo = field(dialog, "adImage");
        assertEquals(640, promo.getWidth(), 0);
        String clicks = "com.example.promo100000001_clicks_fullAd";
        // The count is read before the tap, so the check holds whatever count an earlier run left
        // in the preferences.
        int clicked = AdPrefs.getPreferences().getInteger(clicks, 0);
        tap(promo);
        assertEquals(clicked + 1, AdPrefs.getPreferences().getInteger(clicks, 0));

        // Cancel must remove the dialog from the stage without calling exit.
        tap(field(dialog, "cancelButton"));
        assertNull(find(stage.getRoot(), ExitAdDialog.class));
        verify(Gdx.app, never()).exit();
    }
}
