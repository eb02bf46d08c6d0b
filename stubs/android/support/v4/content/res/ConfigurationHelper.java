// Stand-in for support-v4's android.support.v4.content.res.ConfigurationHelper (the support
// library is served here only as AAR): reads the configuration's dp sizes (API 13+).
package android.support.v4.content.res;

import android.content.res.Resources;

public final class ConfigurationHelper {
    private ConfigurationHelper() {
    }

    public static int getScreenWidthDp(Resources res) {
        return res.getConfiguration().screenWidthDp;
    }

    public static int getScreenHeightDp(Resources res) {
        return res.getConfiguration().screenHeightDp;
    }

    public static int getSmallestScreenWidthDp(Resources res) {
        return res.getConfiguration().smallestScreenWidthDp;
    }
}
