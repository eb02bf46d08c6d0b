package com.lanrario.g.prrb.screen;

import com.evvebex.oldad.AdConstants;
import p.sunmes.les.callback.Callback;

final class ResumeCallback implements Callback {
	/**
	 * Resume callback
	 * 
	 * @param gameLayer
	 *            game overlay
	 */
	ResumeCallback(GameLayer gameLayer) {
		this.gameLayer = gameLayer;
	}

	/**
	 * Handle the call
	 */
	@Override
	public final void call() {
		// Closing the overlay brings back the HUD, hides the touch controller and shows an
		// interstitial ad on every resume.
		gameLayer.overlayShown = false;
		gameLayer.hudLayer.setVisible(true);
		gameLayer.gameDialog.setVisible(false);
		
		// show interstitial ad
		AdConstants.interstitial.show();
	}

	/**
	 * Actor, Screen Layer
	 */
	private GameLayer gameLayer;
}
