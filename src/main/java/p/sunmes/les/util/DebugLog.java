/*
 * Writes at the libGDX debug level, shown only when debug logging is enabled.
 */
package p.sunmes.les.util;

import com.badlogic.gdx.Gdx;

public final class DebugLog {
    public static void log(String message) {
        Gdx.app.debug("DebugLog", message);
    }
}
