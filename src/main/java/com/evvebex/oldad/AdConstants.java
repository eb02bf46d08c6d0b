/*
 * Shared static promo and ad settings that are read and replaced at runtime. Each slot starts as a
 * plain AdSlot that reports not ready and does nothing, so a platform layer swaps in subclasses,
 * as the Android activity does for interstitial. fullAdState counts promos through onShow.
 */
package com.evvebex.oldad;

/**
 * Promo and ad settings. The slots do nothing until a platform backend replaces them.
 */
public final class AdConstants {

    /** Opened by the more-games buttons and the rate button. */
    public static String appUrl = "https://games.example/more";

    public static String fullAdSuffix = "land";

    /** Android's SCREEN_ORIENTATION_LANDSCAPE; 1 (portrait) makes the exit ad fill the width. */
    public static int orientation = 2;

    /** Ad shown beside the compact dialog panel. */
    public static AdSlot fullAd = new AdSlot();

    /** Shown on resume from pause. */
    public static AdSlot interstitial = new AdSlot();

    public static FullAdState fullAdState = new FullAdState();

    /**
     * Default slot: never ready, and show and hide are no-ops; subclasses override what they
     * support.
     */
    public static class AdSlot {
        public boolean isReady() {
            return false;
        }

        public void show() {
        }

        public void hide() {
        }
    }

    /** Counts the full-screen promos shown. */
    public static class FullAdState {
        /**
         * Raised only by onShow; nothing here resets it.
         */
        public int shown;

        public void onShow() {
            shown++;
        }
    }
}
