/*
 * Android entry point. onCreate builds the interstitial and rewarded video controllers, installs
 * an AndroidAdControl over them as the AdHelper instance and replaces the interstitial slot, and
 * only then starts the game, so the game finds its ad hooks already in place. The lifecycle
 * callbacks forward pause, resume and destroy to the video controller.
 */
package com.bellelio.penguin.run;

import android.os.Bundle;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.evvebex.ads.AdHelper;
import com.evvebex.oldad.AdConstants;
import com.lanrario.penguin.game.GameScreen;

/**
 * The Android start: sets both ad controllers going, hands them to the game, then runs it.
 */
public class GameActivity extends AndroidApplication {

	AdsController ads;
	RewardedVideoController video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ads = new AdsController(this);
		video = new RewardedVideoController(this);
		// Must come before initialize so the game sees the Android backend from its first frame.
		AdHelper.setInstance(new AndroidAdControl(ads, video));
		AdConstants.interstitial = new AdConstants.AdSlot() {
			@Override
			public void show() {
				// Requests the interstitial with no follow-up callback.
				ads.showAd(null);
			}
		};
		initialize(new GameScreen(), new AndroidApplicationConfiguration());
	}

	@Override
	protected void onPause() {
		video.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		video.resume();
	}

	@Override
	protected void onDestroy() {
		video.destroy();
		super.onDestroy();
	}
}
