package com.bellelio.penguin.run;

/**
 * Shows the loading dialog, then the video. With no ad loaded it only requests one.
 */
final class RewardedVideoController$1 implements Runnable{

	private RewardedVideoController controller;

	RewardedVideoController$1(RewardedVideoController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.rewardedAd.isLoaded()) {
			controller.loadingDialog.show();
			controller.rewardedAd.show();
			controller.loading = false;
		} else {
			controller.loadAd();
		}
	}
}
