/*
 * Drives the promotion and ad-helper code in a headless libGDX run: delayed ads, the rewarded
 * badge, the promo preference switches, the icon set and the exit dialog. setUp points local
 * storage and the adprefs preferences at a per-test temporary folder, mocks Gdx.net and the
 * AdControl backend, swaps in two example packages and builds a 995 x 576 stage that it shares
 * through GameUtils.stage; tearDown restores every static it changed. Tests seed images with cache
 * and advance time with act, since delays and clicks take effect only as the stage acts.
 */
package com.evvebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.evvebex.ads.AdControl;
import com.evvebex.ads.AdHelper;
import com.evvebex.oldad.AdConstants;
import com.evvebex.oldad.AdImageLoader;
import com.evvebex.oldad.AdPrefs;
import com.evvebex.oldad.AdType;
import com.evvebex.promo.ExitAdDialog;
import com.evvebex.promo.FullAdOverlay;
import com.evvebex.promo.IconAdSet;
import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.game.actor.AdRewardBadge;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.asset.ResourceManager;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.util.GameUtils;
import testutil.GdxTest;

public class AdsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Files realFiles;
    private Net realNet;
    private Stage stage;
    private AdControl backend;
    private Preferences prefs;
    private String[] promoted, promotedIds;

    @Before
    public void setUp() {
        // GdxTest.start must run first, because the lines below read Gdx.files, Gdx.net and
        // Gdx.app.
        GdxTest.start();
        realFiles = Gdx.files;
        Files files = spy(realFiles);
        // The spy keeps real file access but reports the temporary folder as local storage, so
        // cached ad image paths resolve there.
        doReturn(tmp.getRoot().getAbsolutePath()).when(files).getLocalStoragePath();
        Gdx.files = files;
        realNet = Gdx.net;
        // A mock Net lets tests verify openURI calls without opening anything.
        Gdx.net = mock(Net.class);
        // The adprefs preferences live in a file in the temporary folder, and this stub is in
        // place before AdPrefs.init runs, so each test starts with empty preferences.
        doReturn(new HeadlessPreferences(new FileHandle(new File(tmp.getRoot(), "adprefs"))))
                .when(Gdx.app).getPreferences("adprefs");
        AdPrefs.init();
        prefs = AdPrefs.getPreferences();
        // The real promoted lists are static, so they are saved here and put back in tearDown.
        promoted = AdPrefs.packageNames;
        promotedIds = AdPrefs.appIds;
        AdPrefs.packageNames = new String[] {"com.example.one", "com.example.two"};
        AdPrefs.appIds = new String[] {"101", "102"};
        // Disposing drops resources from earlier tests; tearDown disposes again and turns
        // useFreeType back on.
        ResourceManager.dispose();
        ResourceManager.useFreeType = false;
        ButtonActor.clickSound = null;
        stage = new Stage(new ScalingViewport(Scaling.stretch, 995, 576));
        // Updating the viewport to its own 995 x 576 size makes screen and stage units match one
        // to one, which click relies on.
        stage.getViewport().update(995, 576, true);
        GameUtils.stage = stage;
        backend = mock(AdControl.class);
        // By default the backend claims support and is enabled; single tests override these stubs.
        when(backend.isAdSupported()).thenReturn(true);
        when(backend.isEnabled()).thenReturn(true);
        AdHelper.setInstance(backend);
    }

    @After
    public void tearDown() {
        // Clearing the backend and the texture cache keeps them from leaking into the next test.
        AdHelper.setInstance(null);
        AdImageLoader.textureCache.clear();
        AdPrefs.packageNames = promoted;
        AdPrefs.appIds = promotedIds;
        GameUtils.stage = null;
        ResourceManager.dispose();
        ResourceManager.useFreeType = true;
        Gdx.files = realFiles;
        Gdx.net = realNet;
    }

    /** Puts an image for the package in the memory cache, as AdImageLoader does after a load. */
    private static void cache(String pkg, AdType type) {
        // The key joins the local storage path, the folder name and AdImageLoader's file name for
        // the package and type.
        AdImageLoader.textureCache.put(Gdx.files.getLocalStoragePath() + "/.examplegamedata/"
                + AdImageLoader.getFileName(pkg, type), new TextureRegion(ResourceManager.getInstance().getWhiteTexture()));
    }

    private void act(float seconds) {
        // Steps the stage in 0.05 s ticks, with a 0.001 margin against float drift: act(0.2f) runs
        // at t = 0, 0.05, 0.1 and 0.15, four ticks, whereas a sum landing just under 0.2 would add
        // a fifth without the margin.
        for (float t = 0; t < seconds - 0.001f; t += 0.05f) stage.act(0.05f);
    }

    private void click(Actor actor) {
        // Aims at the actor's centre in stage coordinates.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // Stage touch input takes screen y measured down from the top, so y is flipped against the
        // 576 height; with the one-to-one viewport, x needs no change.
        stage.touchDown((int) p.x, (int) (576 - p.y), 0, Input.Buttons.LEFT);
        stage.touchUp((int) p.x, (int) (576 - p.y), 0, Input.Buttons.LEFT);
        // Acting after the touch lets actions queued by the click run.
        act(0.2f);
    }

    private static Actor field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the owner's own class, not fields
        // inherited from a superclass.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (Actor) f.get(owner);
    }

    private <T> T onStage(Class<T> type) {
        // Searches only top-level stage actors and returns the first match, or null if there is
        // none.
        for (Actor actor : stage.getActors()) if (type.isInstance(actor)) return type.cast(actor);
        return null;
    }

    @Test
    public void rewardedOfferAnswersItsCallbackAndPaysOnlyOnTrue() throws Exception {
        // GameData's singleton is cleared through reflection so coins are read from a fresh
        // instance; it is cleared again at the end so the added coins do not carry over.
        java.lang.reflect.Field instance = GameData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        int coins = GameData.getDataByType(ItemType.Coin).getIntValue();
        // The backend answers false at once, so the refused badge hides without paying.
        doAnswer(i -> {
            ((Callback2<Boolean>) i.getArgument(0)).call(false);
            return null;
        }).when(backend).checkReady(any());
        AdRewardBadge refused = new AdRewardBadge();
        stage.addActor(refused);
        // Clicks the badge's second child.
        click(refused.getChildren().get(1));
        assertFalse(refused.isVisible());
        assertEquals(coins, GameData.getDataByType(ItemType.Coin).getIntValue());

        // With no backend installed, the test expects the click to pay 100 coins.
        AdHelper.setInstance(null);
        AdRewardBadge rewarded = new AdRewardBadge();
        stage.addActor(rewarded);
        click(rewarded.getChildren().get(1));
        assertFalse(rewarded.isVisible());
        assertEquals(coins + 100, GameData.getDataByType(ItemType.Coin).getIntValue());
        instance.set(null, null);
    }

    @Test
    public void delayedAdAndWidgetGoToTheBackendAfterTheirDelay() {
        Callback listener = mock(Callback.class);
        when(backend.isShowing()).thenReturn(true);
        // The backend reports an ad already showing, yet the listener reaches it only after the
        // 0.3 s delay: not at 0.2 s, but by 0.4 s.
        AdHelper.showDelayedAd(0.3f, "pause", listener, mock(Callback2.class));
        act(0.2f);
        verify(backend, never()).setListener(any());
        act(0.2f);
        verify(backend).setListener(listener);

        when(backend.isShowing()).thenReturn(false);
        // Even with the in-game full ad switched off and no ad showing, the widget callback goes
        // to the backend after its delay.
        prefs.putString("showInGameFullAd", "false");
        Callback widget = mock(Callback.class);
        AdHelper.showDelayedWidget(0.3f, "startLevel", widget);
        act(0.2f);
        verify(backend, never()).setListener(widget);
        act(0.2f);
        verify(backend).setListener(widget);
        // The ad's listener was handed to the backend and was never called by AdHelper itself.
        verify(listener, never()).call();
    }

    @Test
    public void delayedAdShowsTheOverlayOrClosesAtOnce() {
        Callback2<FullAdOverlay> closed = mock(Callback2.class);
        // With no image cached, closed is called and no overlay lands on the stage.
        AdHelper.showDelayedAd(0.3f, "gameover", null, closed);
        act(0.4f);
        verify(closed).call(any(FullAdOverlay.class));
        assertNull(onStage(FullAdOverlay.class));

        // Once the image is cached, an overlay appears and closed waits for it; BACK then reports
        // that overlay and removes it from the stage.
        cache("com.example.one", AdType.fullAd);
        AdHelper.showDelayedAd(0.3f, "gameover", null, closed);
        act(0.4f);
        FullAdOverlay overlay = onStage(FullAdOverlay.class);
        assertNotNull(overlay);
        verify(closed, times(1)).call(any());
        assertTrue(overlay.keyDown(Input.Keys.BACK));
        verify(closed).call(overlay);
        assertNull(overlay.getStage());

        // A blocked backend gets neither an overlay nor a listener, and closed is simply called
        // again.
        when(backend.isBlocked()).thenReturn(true);
        AdHelper.showDelayedAd(0.3f, "gameover", null, closed);
        act(0.4f);
        assertNull(onStage(FullAdOverlay.class));
        verify(closed, times(2)).call(any());
        verify(backend, never()).setListener(any());
    }

    @Test
    public void promoSwitchesGateIconsAndOverlays() {
        // Empty preferences with a supporting backend leave every switch on.
        assertTrue(AdHelper.isHomeIconAdEnabled());
        assertTrue(AdHelper.isInGameIconAdEnabled());
        assertTrue(AdHelper.isInGameFullAdEnabled());
        FullAdOverlay home = AdHelper.showHomeFullAd();
        assertSame(stage, home.getStage());

        // Each switch reads its own key, and storing "false" turns just that one off.
        for (String key : new String[] {"showHomeIconAd", "showInGameIconAd", "showInGameFullAd", "showHomeFullAd"})
            prefs.putString(key, "false");
        assertFalse(AdHelper.isHomeIconAdEnabled());
        assertFalse(AdHelper.isInGameIconAdEnabled());
        assertFalse(AdHelper.isInGameFullAdEnabled());
        assertNull(AdHelper.showHomeFullAd());

        // Clearing the preferences alone would turn the switches back on, but an unsupported
        // backend keeps them all off.
        prefs.clear();
        when(backend.isAdSupported()).thenReturn(false);
        assertFalse(AdHelper.isHomeIconAdEnabled());
        assertFalse(AdHelper.isInGameIconAdEnabled());
        assertFalse(AdHelper.isInGameFullAdEnabled());
        assertNull(AdHelper.showHomeFullAd());
    }

    @Test
    public void iconSetShowsCachedIconsLeastShownFirstAndCountsShows() {
        cache("com.example.one", AdType.iconAd);
        cache("com.example.two", AdType.iconAd);
        // The first package has been shown 5 times and the second never.
        prefs.putInteger("com.example.one_showTimes_iconad", 5);
        IconAdSet icons = new IconAdSet("Home");
        // Only two icons are cached, so there is no third.
        assertNull(icons.getIcon3());
        // Building the set counts one show per icon: 0 becomes 1 and 5 becomes 6.
        assertEquals(1, prefs.getInteger("com.example.two_showTimes_iconad"));
        assertEquals(6, prefs.getInteger("com.example.one_showTimes_iconad"));
        stage.addActor(icons.getIcon1());
        // The first icon is the least-shown package, so clicking it opens that package's store
        // page.
        click(icons.getIcon1());
        verify(Gdx.net).openURI("https://play.google.com/store/apps/details?id=com.example.two");
    }

    @Test
    public void exitDialogYesQuitsMoreOpensAppUrlCancelAndBackClose() throws Exception {
        // exit is stubbed to do nothing so the run continues, and earlier calls on Gdx.app are
        // cleared so the exit count starts at zero.
        doNothing().when(Gdx.app).exit();
        clearInvocations(Gdx.app);
        cache("com.example.one", AdType.fullAd);
        ExitAdDialog dialog = new ExitAdDialog("ExitGame");
        stage.addActor(dialog);
        // The dialog's buttons are private fields, so they are read by name.
        click(field(dialog, "moreButton"));
        verify(Gdx.net).openURI(AdConstants.appUrl);
        click(field(dialog, "yesButton"));
        verify(Gdx.app).exit();
        click(field(dialog, "cancelButton"));
        assertNull(dialog.getStage());

        ExitAdDialog back = new ExitAdDialog("ExitGame");
        stage.addActor(back);
        // BACK removes the dialog without quitting, so exit stays at one call.
        assertTrue(back.keyDown(Input.Keys.BACK));
        assertNull(back.getStage());
        verify(Gdx.app, times(1)).exit();

        // With no cached full image, a new exit dialog quits on its own once the stage acts, which
        // makes the second exit call.
        AdImageLoader.textureCache.clear();
        stage.addActor(new ExitAdDialog("ExitGame"));
        act(0.1f);
        verify(Gdx.app, times(2)).exit();
    }
}
