/*
 * Builds up to three promo icons, one per slot, from the ordered icon-ad settings in AdPrefs. Each
 * slot resolves its package name and loads that package's icon image. On success it wraps the
 * image in a tappable Image that records a click and opens the store page, then raises that
 * package's stored show count by one. A slot whose image fails to load keeps a null icon and
 * writes no count. All counts are flushed together at the end of the constructor, and callers
 * fetch the icons through the getters.
 */
package com.evvebex.promo;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.evvebex.oldad.AdImageLoader;
import com.evvebex.oldad.AdPrefs;
import com.evvebex.oldad.AdType;
import com.lanrario.g.prrb.util.SoundSettings;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.listener.TouchFeedbackListener;

public final class IconAdSet {

    public IconAdSet(String channel) {
        this.channel = channel;
        TextureRegion adTexture;
        // Entries are read in order for slots 1 to 3: packageIndex indexes AdPrefs.packageNames, and
        // showCount is the previous show count.
        Array<SoundSettings> settings = AdPrefs.getIconAdSettings();
        final String packageId = getAdPackage(1, settings);
        adTexture = AdImageLoader.getTextureRegion(packageId, AdType.iconAd);
        if (adTexture != null) {
            Image icon = new Image(adTexture);
            // packageId is final so the listener captures this slot's package, not a later slot's.
            icon.addListener(new TouchFeedbackListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    openStore(packageId);
                }
            }));

            // When the slot already holds an icon with a parent, the new icon takes its place in
            // that parent at the same position and the old one is detached.
            if (icon1 != null && icon1.getParent() != null) {
                icon1.getParent().addActor(icon);
                icon.setPosition(icon1.getX(), icon1.getY());
                icon1.remove();
            }
            icon1 = icon;
            // The show count is stored only when the image loaded, under the package name plus
            // "_showTimes_iconad". For example, showCount 4 stores 5.
            preferences.putInteger(AdPrefs.packageNames[settings.get(0).packageIndex] + "_showTimes_iconad", settings.get(0).showCount + 1);
        }

        // Slots 2 and 3 repeat slot 1 with settings entries 1 and 2 and their own fields icon2 and
        // icon3.
        final String packageId2 = getAdPackage(2, settings);
        adTexture = AdImageLoader.getTextureRegion(packageId2, AdType.iconAd);
        if (adTexture != null) {
            Image icon = new Image(adTexture);
            icon.addListener(new TouchFeedbackListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    openStore(packageId2);
                }
            }));

            if (icon2 != null && icon2.getParent() != null) {
                icon2.getParent().addActor(icon);
                icon.setPosition(icon2.getX(), icon2.getY());
                icon2.remove();
            }
            icon2 = icon;
            preferences.putInteger(AdPrefs.packageNames[settings.get(1).packageIndex] + "_showTimes_iconad", settings.get(1).showCount + 1);
        }

        final String packageId3 = getAdPackage(3, settings);
        adTexture = AdImageLoader.getTextureRegion(packageId3, AdType.iconAd);
        if (adTexture != null) {
            Image icon = new Image(adTexture);
            icon.addListener(new TouchFeedbackListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    openStore(packageId3);
                }
            }));

            if (icon3 != null && icon3.getParent() != null) {
                icon3.getParent().addActor(icon);
                icon.setPosition(icon3.getX(), icon3.getY());
                icon3.remove();
            }
            icon3 = icon;
            preferences.putInteger(AdPrefs.packageNames[settings.get(2).packageIndex] + "_showTimes_iconad", settings.get(2).showCount + 1);
        }

        // One flush persists every count written above.
        preferences.flush();
    }

    /**
     * Each getter returns null when its slot's image did not load.
     */
    public Image getIcon1() {
        return icon1;
    }

    public Image getIcon2() {
        return icon2;
    }

    public Image getIcon3() {
        return icon3;
    }

    /**
     * The index is 1-based. This returns "" when settings is null, has fewer than index entries,
     * or the lookup throws, for example on a packageIndex outside packageNames.
     */
    private static String getAdPackage(int index, Array<SoundSettings> settings) {
        try {
            // size < index guards the 1-based lookup: with 2 entries, index 3 returns "" while
            // index 2 reads entry 1.
            if (settings == null || settings.size < index)
                return "";
            return AdPrefs.packageNames[settings.get(index - 1).packageIndex];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Records an iconAd click under the package name joined with its app id, then picks the store
     * link by platform as the full-size ads do.
     */
    public void openStore(String packageId) {
        AdPrefs.recordClick(packageId + AdPrefs.getAppId(packageId), AdType.iconAd, channel);

        if (Gdx.app.getType() == Application.ApplicationType.iOS)
            Gdx.net.openURI("itms-apps://itunes.apple.com/app/id" + AdPrefs.getAppId(packageId));
        else if (Gdx.app.getType() == Application.ApplicationType.Android)
            Gdx.net.openURI("market://details?id=" + packageId);
        else
            Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + packageId);
    }

    private String channel = "";
    /**
     * Field initializers run before the constructor body, so preferences is ready when show counts
     * are written.
     */
    private Preferences preferences = AdPrefs.getPreferences();
    private Image icon1;
    private Image icon2;
    private Image icon3;
}
