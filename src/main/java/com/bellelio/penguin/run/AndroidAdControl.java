/*
 * Adapts the game's AdControl interface to the Android ad controllers and Play Billing. Rewarded
 * checks and ad breaks follow one pattern: when the controller has an ad loaded, its showAd
 * receives the caller's callback. Otherwise showAd gets null and the callback is answered here at
 * once, so the game never waits on an ad that is not there. Purchases go through
 * PlayBilling.purchase and the blocked state follows PlayBilling.isPaid; most other members give
 * fixed answers or do nothing.
 */
package com.bellelio.penguin.run;

import android.util.Log;
import com.bellelio.billing.PlayBilling;
import com.evvebex.ads.AdControl;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.callback.Callback2;

/**
 * The game's AdControl on Android: rewarded offers play the video, ad breaks show the
 * interstitial, purchases go to Play Billing.
 */
final class AndroidAdControl implements AdControl {

	/**
	 * Product ids handed to the game by getKeys; the same array instance is returned every time.
	 */
	private static final String[] KEYS = { "coins_1100", "coins_3500", "coins_6500", "coins_15000" };

	private final AdsController ads;
	private final RewardedVideoController video;

	AndroidAdControl(AdsController ads, RewardedVideoController video) {
		this.ads = ads;
		this.video = video;
	}

	@Override
	public void checkReady(Callback2<Boolean> callback) {
		// With no video loaded, showAd only requests one, so the answer is false at once.
		boolean ready = video.isLoaded();
		// When ready, the video controller is left to answer the callback; when not, it gets null
		// and the false answer below is given here instead.
		video.showAd(ready ? callback : null);
		if (!ready)
			callback.call(false);
	}

	@Override
	public void checkConsent(Callback2<Boolean> callback) {
		// Consent is always reported as given, synchronously.
		callback.call(true);
	}

	@Override
	public void fetchString(String key, Callback2<String> callback) {
		// Whatever purchase returns is passed straight back as the string answer, on the calling
		// thread.
		callback.call(PlayBilling.purchase(key));
	}

	@Override
	public void logEvent(String event) {
		Log.i("AdControl", event);
	}

	@Override
	public void setTag(String tag) {
	}

	@Override
	public void saveInt(String key, int value) {
	}

	@Override
	public void setListener(Callback callback) {
		// With no interstitial loaded, showAd only requests one, so the caller goes on at once.
		boolean ready = ads.isLoaded();
		ads.showAd(ready ? callback : null);
		// A null callback is accepted: it is never called here, and when an ad is ready showAd
		// simply receives null.
		if (!ready && callback != null)
			callback.call();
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
		return KEYS;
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
		// Reflects only the interstitial controller, not the rewarded video.
		return ads.isLoaded();
	}

	@Override
	public void hide() {
	}

	@Override
	public boolean isAdSupported() {
		return true;
	}

	@Override
	public boolean isBlocked() {
		// Reports blocked whenever PlayBilling.isPaid is true.
		return PlayBilling.isPaid();
	}
}
