/*
 * Free-button handler for the game-over dialog: when its animation ends, it asks AdHelper whether
 * the "Lose" ad is ready and passes the answer on.
 */
package com.lanrario.game.actor;

import com.evvebex.ads.AdHelper;
import p.sunmes.les.action.AnimationEndListener;

final class LoseAdListener extends AnimationEndListener {
	final GameDialog dialog;

	LoseAdListener(GameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd() {
		AdHelper.checkAdReady("Lose", new LoseAdRewardCallback(this));
	}
}
