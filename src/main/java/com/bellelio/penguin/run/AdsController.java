/*
 * Manages one AdMob interstitial. The constructor starts a load, showAd displays the ad on the UI
 * thread when it is ready, and closing the ad starts the next load. The listener updates the
 * loading and loaded flags so that requestAd never issues overlapping loads. The callback passed
 * to showAd runs only when a shown ad is closed.
 */
package com.bellelio.penguin.run;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import p.sunmes.les.callback.Callback;

public final class AdsController {

	private InterstitialAd interstitial;
	private Callback listener;
	private boolean loaded;
	private boolean loading;
	private GameActivity activity;
	private String tag = "AdsController";
	

	public AdsController(GameActivity activity) {
		loaded = false;
		loading = false;
		this.activity = activity;
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// The next ad is requested before the callback runs, so it can load while the game
				// carries on.
				requestAd();
				if (listener != null)
					listener.call();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Clearing loading lets a later requestAd or showAd retry; without this, no
				// further load would ever start.
				loading = false;
				loaded = false;
				System.out.println("InterstitialAdsController~onAdFailedToLoad~"+errorCode);
			}

			@Override
			public void onAdOpened() {

				// An opened ad has been used up, so isLoaded reports false until the next load
				// finishes.
				loaded = false;
			}

			@Override
			public void onAdLoaded() {
				loaded = true;
				loading = false;
				System.out.println("InterstitialAdsController~onAdLoaded");
			}

		});

		requestAd();
	}

	public final void showAd(Callback callback) {
		listener = callback;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (interstitial.isLoaded()) {
					System.out.println("InterstitialAdsController~showAd");
					interstitial.show();
					loading = false;
				} else {
					// When nothing is ready, this only starts a load: the stored callback is not
					// called now and runs only after some later ad closes.
					requestAd();
				}

			}
		});

	}

	/**
	 * Returns the flag kept by the listener, not the SDK's own isLoaded.
	 */
	public final boolean isLoaded() {
		return loaded;
	}

	// Request a new ad if one isn't already loaded or loading.
	public final void requestAd() {
		if (!interstitial.isLoaded()) {
			if (!loading) {
				System.out.println("InterstitialAdsController~requestNewInterstitial");
				loading = true;
				loaded = false;

				AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
				interstitial.loadAd(adRequest);

			}
		}
	}

}
