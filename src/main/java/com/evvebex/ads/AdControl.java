/*
 * Declares what the ad layer needs from a platform backend: readiness and consent checks and
 * remote strings answered through callbacks, event logging, pause, resume and init calls, and
 * queries for whether ads are loaded, showing, supported or blocked.
 */
package com.evvebex.ads;

import p.sunmes.les.callback.Callback;
import p.sunmes.les.callback.Callback2;

public interface AdControl {

    void checkReady(Callback2<Boolean> callback);

    void checkConsent(Callback2<Boolean> callback);

    void fetchString(String key, Callback2<String> callback);

    void logEvent(String event);

    void setTag(String tag);

    public void saveInt(String key, int value);

    public void setListener(Callback callback);

    public void pause();

    public void resume();

    public void init();

    public String[] getKeys();

    public boolean isEnabled();

    public boolean isShowing();

    public boolean isLoaded();

    public void hide();

    public boolean isAdSupported();

    public boolean isBlocked();

}
