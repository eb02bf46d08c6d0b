/*
 * Free-button handler for the pause dialog: when its animation ends, it asks AdHelper whether the
 * "Pause" ad is ready and passes the answer on.
 */
package com.lanrario.game.actor;

import com.evvebex.ads.AdHelper;
import p.sunmes.les.action.AnimationEndListener;

final class PauseAdListener extends AnimationEndListener {
	final GameDialog dialog;

	PauseAdListener(GameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd() {
		AdHelper.checkAdReady("Pause", new PauseAdRewardCallback(this));
	}
}
