/*
 * Routes game-side ad requests to one static AdControl. A platform layer installs it with
 * setInstance; otherwise getInstance builds a default that answers callbacks at once and reports
 * ads as unsupported. Timed full-screen overlays are scheduled as actions on a throwaway Actor on
 * GameUtils.stage. Each show is gated by the control's blocked and showing flags and by string
 * preferences read from AdPrefs. Separately, instances made with create wrap an Android Context
 * and answer screen-size, navigation-bar and action-bar dimension queries from its resources.
 */
package com.evvebex.ads;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.res.ConfigurationHelper;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evvebex.oldad.AdConstants;
import com.evvebex.oldad.AdPrefs;
import com.evvebex.promo.FullAdOverlay;
import com.bellelio.penguin.run.R;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.util.GameUtils;

public class AdHelper {
    /**
     * Shared by every static helper below; null until setInstance is called or the first
     * getInstance call builds the default.
     */
    private static AdControl instance;

    /**
     * Builds the default control on first use when none was installed, so this method never
     * returns null. With the default, isAdSupported is false, so every is...AdEnabled check below
     * returns false and showHomeFullAd returns null.
     */
    public static AdControl getInstance() {
        if (instance == null) {
            instance = new AdControl() {
                @Override
                public void checkReady(Callback2<Boolean> callback) {
                    // Answers synchronously on the caller's thread and reports ready without
                    // checking anything.
                    callback.call(true);
                }

                @Override
                public void checkConsent(Callback2<Boolean> callback) {
                    callback.call(true);
                }

                @Override
                public void fetchString(String key, Callback2<String> callback) {
                    // Echoes the key back as the fetched value.
                    callback.call(key);
                }

                @Override
                public void logEvent(String event) {

                }

                @Override
                public void setTag(String tag) {

                }

                @Override
                public void saveInt(String key, int value) {

                }

                @Override
                public void setListener(Callback callback) {

                }

                @Override
                public void pause() {

                }

                @Override
                public void resume() {

                }

                @Override
                public void init() {

                }

                @Override
                public String[] getKeys() {
                    return new String[] {"","","","","","","","","","","","","","","","","","","","","",""};
                }

                @Override
                public boolean isEnabled() {
                    return true;
                }

                @Override
                public boolean isShowing() {
                    return false;
                }

                @Override
                public boolean isLoaded() {
                    return false;
                }

                @Override
                public void hide() {

                }

                @Override
                public boolean isAdSupported() {
                    return false;
                }

                @Override
                public boolean isBlocked() {
                    return false;
                }
            };
        }
        return instance;
    }

    /**
     * Replaces the control used by all static helpers; passing null makes the next getInstance
     * build the default again.
     */
    public static void setInstance(AdControl control) {
        AdHelper.instance = control;
    }

    public static boolean isAdEnabled() {
        return getInstance().isEnabled();
    }

    /**
     * The category is dropped; only the event name reaches the control.
     */
    public static void logEvent(String category, String event) {
        getInstance().logEvent(event);
    }

    /**
     * adName is not forwarded, so readiness is asked of the control as a whole.
     */
    public static void checkAdReady(String adName, Callback2<Boolean> callback) {
        getInstance().checkReady(callback);
    }

    public static void fetchAdString(String key, Callback2<String> callback) {
        getInstance().fetchString(key, callback);
    }

    static public void logVideoClick(String adName) {
        logEvent(adName, "clickVideoBtn");
    }

    /**
     * The delay is in seconds and elapses only while GameUtils.stage is acted each frame. When the
     * control is blocked, nothing is scheduled and neither listener nor closeCallback is ever
     * called.
     */
    public static void showDelayedAd(float delay, final String adName, final Callback listener, final Callback2<FullAdOverlay> closeCallback) {
        if(getInstance().isBlocked()){
            return;
        }
        Actor actor = new Actor();
        actor.addAction(Actions.sequence(Actions.delay(delay), new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // Checked when the delay ends, not when it is scheduled, so an ad that started
                // showing or a preference turned off in the meantime still suppresses the overlay;
                // the listener is then handed to the control instead.
                if (getInstance().isShowing() || !isInGameFullAdEnabled()) {
                    getInstance().setListener(listener);
                    return;
                }
                // Marks the full-ad state as shown before the overlay exists, even when the
                // overlay ends up not being added.
                AdConstants.fullAdState.onShow();
                FullAdOverlay overlay = new FullAdOverlay(adName);
                overlay.setCloseListener(closeCallback);
                if (overlay.isAdLoaded()) {
                    GameUtils.stage.addActor(overlay);
                } else {
                    // An unloaded overlay is never put on the stage; closeCallback fires at once,
                    // so the caller carries on as if it had been closed.
                    closeCallback.call(overlay);
                }
            }
        }, Actions.removeActor()));
        GameUtils.stage.addActor(actor);

    }

    /**
     * Same gating as showDelayedAd, but the overlay is added without a load check and without a
     * close listener, and the full-ad state is not updated.
     */
    public static void showDelayedWidget(float delay, final String adName, final Callback callback) {
        if(getInstance().isBlocked()){
            return;
        }
        Actor actor = new Actor();
        actor.addAction(Actions.sequence(Actions.delay(delay), new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (getInstance().isShowing() || !isInGameFullAdEnabled()) {
                    getInstance().setListener(callback);
                    return;
                }
                GameUtils.stage.addActor(new FullAdOverlay(adName));
            }
        }, Actions.removeActor()));
        GameUtils.stage.addActor(actor);

    }

    public static void openAppUrl() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            Gdx.net.openURI(AdConstants.appUrl);
        } else {
            Gdx.net.openURI(AdConstants.appUrl);
        }
    }

    public static boolean isHomeIconAdEnabled() {
        // The preference must equal the exact string true, and an absent key counts as true; any
        // other stored value, such as false or TRUE, disables it.
        return "true".equals(AdPrefs.getPreferences().getString("showHomeIconAd", "true")) && getInstance().isAdSupported();
    }

    public static boolean isInGameIconAdEnabled() {
        return "true".equals(AdPrefs.getPreferences().getString("showInGameIconAd", "true")) && getInstance().isAdSupported();
    }

    public static boolean isInGameFullAdEnabled() {
        return "true".equals(AdPrefs.getPreferences().getString("showInGameFullAd", "true")) && getInstance().isAdSupported();
    }

    /**
     * Returns null when disabled, so callers must check before using the result; when enabled, the
     * overlay is already on the stage.
     */
    public static FullAdOverlay showHomeFullAd() {
        FullAdOverlay overlay = null;
        if ("true".equals(AdPrefs.getPreferences().getString("showHomeFullAd", "true")) && getInstance().isAdSupported()) {
            overlay = new FullAdOverlay("Home");
            GameUtils.stage.addActor(overlay);
        }
        return overlay;
    }

    private Context context;

    public static AdHelper create(Context context) {
        return new AdHelper(context);
    }

    private AdHelper(Context context) {
        this.context = context;
    }

    /**
     * Sorts the display into classes 2 to 5 from its dp sizes. Example: a 411x731 dp portrait
     * phone (smallest width 411) passes the outer test, then 411 < 500 and 411 <= 480 select the
     * inner branch, and 411 >= 360 returns 3; a width of 320 returns 2. A 600x960 portrait tablet
     * passes the outer test but fails 600 < 500, so it returns 4. Any width above 600, such as 731
     * in landscape, returns 5.
     */
    public int getScreenSizeClass() {
        Resources res = context.getResources();
        int screenWidthDp = ConfigurationHelper.getScreenWidthDp(res);
        int screenHeightDp = ConfigurationHelper.getScreenHeightDp(res);
        int smallestScreenWidthDp = ConfigurationHelper.getSmallestScreenWidthDp(res);

        if (smallestScreenWidthDp <= 600 && screenWidthDp <= 600 &&
                (screenWidthDp <= 960 || screenHeightDp <= 720) &&
                (screenWidthDp <= 720 || screenHeightDp <= 960)) {
            if (screenWidthDp < 500 &&
                    (screenWidthDp <= 640 || screenHeightDp <= 480) &&
                    (screenWidthDp <= 480 || screenHeightDp <= 640)) {
                if (screenWidthDp >= 360) {
                    return 3;
                } else {
                    return 2;
                }
            } else {
                return 4;
            }
        } else {
            return 5;
        }
    }

    public boolean hasNavigationBar() {
        // From API 19 on, a navigation bar is assumed without asking the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) return true;
        ViewConfiguration config = ViewConfiguration.get(context);
        // On older versions, a device with no hardware menu key is taken to have an on-screen bar.
        return !ViewConfigurationCompat.hasPermanentMenuKey(config);
    }

    public int getHalfScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Integer division rounds down; for example, 1081 px gives 540.
        return metrics.widthPixels / 2;
    }

    public boolean shouldEmbedTabs() {
        Resources res = context.getResources();
        return res.getBoolean(R.bool.abc_action_bar_embed_tabs);
    }

    /**
     * Starts from the ActionBar height in the styled attributes, or 0 when it is unset. When tabs
     * are not embedded, the value is capped at the overflow end padding.
     */
    public int getActionBarPadding() {
        TypedArray attrs = context.obtainStyledAttributes(null,
                R.styleable.ActionBar, R.attr.actionModePasteDrawable, 0);

        int padding = attrs.getLayoutDimension(R.styleable.ActionBar_height, 0);
        Resources res = context.getResources();
        if (!shouldEmbedTabs()) {
            int maxPadding = res.getDimensionPixelSize(R.dimen.abc_action_bar_overflow_padding_end_material);
            padding = Math.min(padding, maxPadding);
        }
        // Recycled only after the last read, because the array must not be used once it is
        // returned.
        attrs.recycle();
        return padding;
    }

    public boolean isLegacyTarget() {
        // True for apps that target API 13 or lower.
        return context.getApplicationInfo().targetSdkVersion < 14;
    }

    public int getOverflowPaddingStart() {
        Resources res = context.getResources();
        return res.getDimensionPixelSize(R.dimen.abc_action_bar_overflow_padding_start_material);
    }
}
