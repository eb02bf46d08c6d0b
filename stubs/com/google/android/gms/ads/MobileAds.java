// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (SDK not served here):
// hands out a plain rewarded video that loads, opens, rewards and closes through its listener,
// each callback posted to the main thread. fill is the ad network's answer to every load.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    /** Set false by a test to make loads fail with no fill. */
    public static boolean fill = true;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }

    /**
     * Returns a new ad on every call, where the SDK hands back one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new Video();
    }

    private static final class Video implements RewardedVideoAd {
        private final Handler main = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            main.post(() -> {
                if (listener == null) return;
                loaded = fill;
                if (loaded) listener.onRewardedVideoAdLoaded();
                else listener.onRewardedVideoAdFailedToLoad(3);
            });
        }

        @Override
        public void show() {
            if (!loaded) return;
            loaded = false;
            main.post(() -> {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                // Every show grants the reward at once, before the close, with an empty item; the
                // SDK rewards only a watched video.
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            });
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void destroy(Context context) {
            listener = null;
            loaded = false;
        }
    }
}
