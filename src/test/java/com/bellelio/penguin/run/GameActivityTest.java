/*
 * Robolectric tests that start GameActivity with libGDX's graphics shadowed, then drive AdHelper
 * through the rewarded check, the interstitial listener, failed fills, lifecycle forwarding, the
 * purchase stub and screen metrics. Ad results arrive only when queued main-looper tasks run, so
 * each test checks the state before and after draining the queue. MobileAds.fill is a static
 * switch that decides whether loads succeed.
 */
package com.bellelio.penguin.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import com.bellelio.common.ui.LVCircularRing;
import com.evvebex.ads.AdHelper;
import com.evvebex.oldad.AdConstants;
import com.bellelio.penguin.run.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * instrumentedPackages lets Robolectric apply the graphics shadow to libGDX's Android backend,
 * which is not part of the SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class GameActivityTest {

    @After
    public void restoreFill() {
        // This runs after every test, so a test that turns fill off does not leave later tests
        // without ads.
        MobileAds.fill = true;
    }

    private static ActivityController<GameActivity> start() {
        // setup() drives create, start and resume, so the activity is visible before a test calls
        // AdHelper.
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    private static void idle() {
        // Runs every task on the main looper, including ones posted while it runs, until the queue
        // is empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedOfferShowsLoadingRingPaysAndLoadsTheNext() {
        GameActivity activity = start().get();
        List<Boolean> answers = new ArrayList<>();

        AdHelper.checkAdReady("shop", answers::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LVCircularRing ring = dialog.findViewById(R.id.common_ring_loading);
        assertTrue(dialog.isShowing());
        assertEquals("loading...", ((TextView) dialog.findViewById(R.id.common_tv_loading)).getText().toString());
        assertNotNull(ring.getAnimation());
        // While the loading dialog is up, nothing has been answered yet.
        assertTrue(answers.isEmpty());

        idle();
        // Once the queue drains, the callback has heard true and then false, the dialog is closed
        // with its ring stopped, and a fresh rewarded video is already loaded.
        assertEquals(Arrays.asList(true, false), answers);
        assertFalse(dialog.isShowing());
        assertNull(ring.getAnimation());
        assertTrue(activity.video.isLoaded());
    }

    @Test
    public void interstitialShowsOnRequestCallsBackOnCloseAndLoadsTheNext() {
        GameActivity activity = start().get();
        int[] closed = {0};

        AdHelper.getInstance().setListener(() -> closed[0]++);
        // The listener is still uncalled here; the close only arrives when the queued tasks run.
        assertEquals(0, closed[0]);
        idle();
        assertEquals(1, closed[0]);
        assertTrue(AdHelper.getInstance().isLoaded());

        // the ad on resume from pause
        AdConstants.interstitial.show();
        // runOneTask runs just the first queued task, catching the moment after show and before
        // the reload finishes.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(activity.ads.isLoaded());
        idle();
        assertTrue(activity.ads.isLoaded());
    }

    @Test
    public void failedLoadsAnswerAtOnceAndTheNextRequestGoesOut() {
        // Fill is turned off before start, so the loads the activity begins with fail as well.
        MobileAds.fill = false;
        GameActivity activity = start().get();
        List<Boolean> answers = new ArrayList<>();
        int[] goOn = {0};

        AdHelper.checkAdReady("revive", answers::add);
        AdHelper.getInstance().setListener(() -> goOn[0]++);
        // With no fill, both answers come back at once without a looper step, and no loading
        // dialog appears.
        assertEquals(Arrays.asList(false), answers);
        assertEquals(1, goOn[0]);
        assertNull(ShadowDialog.getLatestDialog());

        MobileAds.fill = true;
        // Turning fill back on and draining the queue shows that fresh load requests were queued
        // after the failures.
        idle();
        assertTrue(activity.video.isLoaded());
        assertTrue(activity.ads.isLoaded());
    }

    @Test
    public void pauseResumeAndDestroyReachTheVideo() {
        ActivityController<GameActivity> controller = start();
        GameActivity activity = controller.get();
        RewardedVideoAd ad = mock(RewardedVideoAd.class);
        // Swaps in a mock so that pause, resume and destroy forwarding can be verified on it.
        activity.video.rewardedAd = ad;

        controller.pause();
        verify(ad).pause(activity);
        controller.resume();
        verify(ad).resume(activity);
        controller.destroy();
        verify(ad).destroy(activity);
    }

    @Test
    public void purchaseAnswersUnpaid() {
        start();
        // The value starts non-null, so assertNull proves the callback ran and passed null.
        String[] bought = {"not called"};

        AdHelper.fetchAdString(AdHelper.getInstance().getKeys()[0], id -> bought[0] = id);
        assertNull(bought[0]);
        assertFalse(AdHelper.getInstance().isBlocked());
        assertEquals(4, AdHelper.getInstance().getKeys().length);
    }

    @Test
    @Config(qualifiers = "w731dp-h411dp-land-xhdpi")
    public void screenMetricsOfALandscapePhone() {
        // The qualifiers give a landscape screen 731 dp wide and 411 dp high at xhdpi density.
        AdHelper metrics = AdHelper.create(start().get());

        assertEquals(5, metrics.getScreenSizeClass());
        assertTrue(metrics.hasNavigationBar());
        assertEquals(731, metrics.getHalfScreenWidth());
        assertTrue(metrics.shouldEmbedTabs());
        assertEquals(112, metrics.getActionBarPadding());
        assertFalse(metrics.isLegacyTarget());
        assertEquals(12, metrics.getOverflowPaddingStart());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-port-xhdpi")
    public void portraitCapsActionBarPaddingAtOverflowEnd() {
        // The same phone in portrait, 411 dp wide and 731 dp high.
        AdHelper metrics = AdHelper.create(start().get());

        assertEquals(3, metrics.getScreenSizeClass());
        assertFalse(metrics.shouldEmbedTabs());
        assertEquals(20, metrics.getActionBarPadding());
    }
}
