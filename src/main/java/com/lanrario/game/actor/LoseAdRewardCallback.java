/*
 * Receives the ready flag from AdHelper.checkAdReady for the game-over free button. When the flag
 * is true, it plays a 100-coin effect centred on the button inside the button's parent and logs an
 * event. In every case it then hides the button.
 */
package com.lanrario.game.actor;

import com.evvebex.ads.AdHelper;
import com.lanrario.g.prrb.data.ItemType;
import p.sunmes.les.callback.Callback2;

final class LoseAdRewardCallback implements Callback2 {
	private LoseAdListener listener;

	LoseAdRewardCallback(LoseAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void call(Object param) {
		Boolean ready = (Boolean) param;
		// A null or false answer skips the reward but still hides the button.
		if (ready != null && ready.booleanValue()) {
			ShopDialog.playRewardEffect(ItemType.Coin, 100,
					this.listener.dialog.freeButton.getParent(),
					this.listener.dialog.freeButton.getX() + this.listener.dialog.freeButton
							.getWidth() / 2,
					this.listener.dialog.freeButton.getY() + this.listener.dialog.freeButton
							.getHeight() / 2);
			AdHelper.logEvent("ADButton", "onRewardedVideoAdClosed");
		}
		this.listener.dialog.freeButton.setVisible(false);
	}
}
