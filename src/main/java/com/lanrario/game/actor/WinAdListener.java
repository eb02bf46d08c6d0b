/*
 * Free-button handler for the win dialog: when its animation ends, it asks AdHelper whether the
 * "Win" ad is ready and passes the answer on.
 */
package com.lanrario.game.actor;

import com.evvebex.ads.AdHelper;
import p.sunmes.les.action.AnimationEndListener;

final class WinAdListener extends AnimationEndListener {
	final GameDialog dialog;

	WinAdListener(GameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd() {
		AdHelper.checkAdReady("Win", new WinAdRewardCallback(this));
	}
}
