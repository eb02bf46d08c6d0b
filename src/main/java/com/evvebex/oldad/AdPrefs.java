/*
 * Keeps promo state in a libGDX Preferences file named "adprefs" and picks which promoted games to
 * show. getPreferences opens the file lazily, so callers work even if init never ran. load walks
 * every package and image type, seeding the cache from the bundle and downloading what is still
 * missing. selectPackage and getIconAdSettings then offer only packages whose images AdImageLoader
 * reports as cached, and click counts are flushed as soon as they are written.
 */
package com.evvebex.oldad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.prrb.util.SoundSettings;

/**
 * Promo settings store: the show switches (String "true"/"false", missing counts as "true"),
 * icon show counts, click counts and image versions. packageNames and appIds are parallel lists
 * of the promoted games: one placeholder game, whose images are bundled under adimages/.
 */
public final class AdPrefs {

    public static String[] packageNames = {"com.example.promo"};
    public static String[] appIds = {"100000001"};

    /** Version recorded for the bundled and downloaded images. */
    static final int IMAGE_VERSION = 1;

    private static Preferences preferences;

    public static void init() {
        preferences = Gdx.app.getPreferences("adprefs");
    }

    public static Preferences getPreferences() {
        if (preferences == null) init();
        return preferences;
    }

    /**
     * Seeds the image cache from the bundled images; any image still missing is downloaded.
     */
    public static void load() {
        for (String pkg : packageNames) {
            for (AdType type : AdType.values()) {
                // One version key per package and type, such as
                // "com.example.promo_fullAd_version", built from the enum constant's name.
                String key = pkg + "_" + type + "_version";
                AdImageLoader.copyFromAssets(pkg, key, IMAGE_VERSION, type);
                // Downloads only when copying from the bundle still left no cached image.
                if (!AdImageLoader.isCached(pkg, type)) AdImageLoader.downloadAd(pkg, key, IMAGE_VERSION, type);
            }
        }
    }

    /**
     * A random package whose full (or icon) image is cached, or "" when there is none.
     */
    public static String selectPackage(boolean full) {
        Array<String> cached = new Array<String>();
        for (String pkg : packageNames) {
            if (AdImageLoader.isCached(pkg, full ? AdType.fullAd : AdType.iconAd)) cached.add(pkg);
        }
        // MathUtils.random(n) includes n, so random(size - 1) reaches every index; a single cached
        // package is always the one returned.
        return cached.size == 0 ? "" : cached.get(MathUtils.random(cached.size - 1));
    }

    /** The iOS store id of a package, "" when unknown. */
    public static String getAppId(String pkg) {
        // Bounded by both arrays, so a package with no matching appIds entry gives "" rather than
        // failing.
        for (int i = 0; i < packageNames.length && i < appIds.length; i++) {
            if (packageNames[i].equals(pkg)) return appIds[i];
        }
        return "";
    }

    public static void recordClick(String key, AdType type, String channel) {
        String countKey = key + "_clicks_" + type;
        // Reads, increments and writes a counter per key and type, e.g. "k_clicks_iconAd" goes
        // from 0 to 1; it is flushed right away so the count is persisted.
        getPreferences().putInteger(countKey, getPreferences().getInteger(countKey, 0) + 1);
        getPreferences().flush();
        Gdx.app.log("AdPrefs", "click " + key + " " + type + " " + channel);
    }

    /**
     * Up to 3 cached icons, least shown first: packageIndex indexes packageNames, showCount is
     * the show count.
     */
    public static Array<SoundSettings> getIconAdSettings() {
        Array<SoundSettings> settings = new Array<SoundSettings>();
        for (int i = 0; i < packageNames.length; i++) {
            if (AdImageLoader.isCached(packageNames[i], AdType.iconAd)) {
                // Show counts come from "<pkg>_showTimes_iconad", a fixed lower-case suffix that
                // is not built from AdType.
                settings.add(new SoundSettings(i, getPreferences().getInteger(packageNames[i] + "_showTimes_iconad", 0)));
            }
        }
        // Sorts by ascending show count, so the least shown icons come first; truncate keeps at
        // most 3, or fewer when fewer are cached.
        settings.sort((a, b) -> a.showCount - b.showCount);
        settings.truncate(3);
        return settings;
    }
}
