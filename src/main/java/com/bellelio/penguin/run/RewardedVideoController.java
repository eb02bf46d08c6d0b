/*
 * Runs an AdMob rewarded video. The constructor initializes the SDK and starts a load, showAd runs
 * ShowAdTask on the UI thread, and the result reaches the caller through a Callback2<Boolean>.
 * onRewarded passes true and onRewardedVideoAdClosed passes false, so a fully watched video fires
 * the callback twice, in the order the SDK sends those events. The loading flag stops duplicate
 * loads. pause, resume and destroy pass the activity's lifecycle on to the ad instance.
 */
package com.bellelio.penguin.run;

import com.bellelio.common.ui.LoadingDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import p.sunmes.les.callback.Callback2;

public final class RewardedVideoController implements RewardedVideoAdListener {

	RewardedVideoAd rewardedAd;
	private boolean loaded = false;
	boolean loading = false;
	Callback2<Boolean> listener;
	LoadingDialog loadingDialog;


	GameActivity activity;
	
	public RewardedVideoController(GameActivity activity) {
		
		this.activity = activity;


		// Shown over playback by ShowAdTask and dismissed when the video closes.
		loadingDialog = new LoadingDialog(activity, "loading...");
		// 激励视频广告
		MobileAds.initialize(activity, "ca-app-pub-0000000000000000/1111111111");
		rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
		// The listener is attached before loadAd so that events from the first load reach this
		// object.
		rewardedAd.setRewardedVideoAdListener(this);
		loadAd();
		
	}

	

	public final void showAd(Callback2<Boolean> callback) {
		listener = callback;
		activity.runOnUiThread(new ShowAdTask(this));
	}

	public final boolean isLoaded() {
		return loaded;
	}

	// Request a new ad if one isn't already loaded or loading.
	public final void loadAd() {
		if (!rewardedAd.isLoaded()) {

			if (!loading) {
				System.out.println("Gads:loadRewardedVideoAd a new");
				loading = true;
				loaded = false;
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();

				rewardedAd.loadAd("ca-app-pub-0000000000000000/1111111111", adRequest);
			}
		}
	}
	
	public final void destroy(){
		rewardedAd.destroy(activity);
	}
	
	public final void resume(){
		rewardedAd.resume(activity);
	}
	
	public final void pause(){
		rewardedAd.pause(activity);
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		loading = false;
		loaded = true;
		System.out.println("onRewardedVideoAdLoaded");
	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onRewardedVideoAdClosed() {
		
		// Closing always reports false, even after onRewarded has already reported true for the
		// same video.
		if (listener != null)
			listener.call(false);
		
		 
		// Hiding the dialog touches the UI, so this step and the reload are posted to the UI
		// thread.
		activity.runOnUiThread( new Runnable(){

			@Override
			public void run() {
				loadingDialog.dismiss();
				loadAd();
			}
			
		});

	}

	@Override
	public void onRewarded(RewardItem reward) {
		
		if (listener != null)
			listener.call(true);
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// Only loading is cleared here, so the next loadAd or ShowAdTask call can retry the
		// request.
		loading = false;
		System.out.println("onRewardedVideoAdFailedToLoad");
	}

	/**
	 * A static class that receives the controller explicitly and uses its package-private fields
	 * directly.
	 */
	static final class ShowAdTask implements Runnable{

		private RewardedVideoController controller;

		ShowAdTask(RewardedVideoController controller) {
			this.controller = controller;
		}

		@Override
		public void run() {
			if (controller.rewardedAd.isLoaded()) {
				controller.loadingDialog.show();
				controller.rewardedAd.show();
				// Clearing loading at this point allows the reload that follows the close to go
				// ahead.
				controller.loading = false;
			} else {
				// When the video is not ready, no dialog appears and the callback is not called;
				// only a load is started.
				controller.loadAd();
			}
		}
	}
}
