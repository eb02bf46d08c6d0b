/*
 * Decides what a revive choice does. After an ad, or when the primary balance can pay 300, it
 * closes the revive dialog, runs reviveCallback and restores the HUD. Otherwise it opens the
 * shop's coin tab.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.session.GameData;
import p.sunmes.les.callback.Callback2;

final class ReviveChoiceCallback implements Callback2 {
	private final GameLayer layer;

	ReviveChoiceCallback(GameLayer layer) {
		this.layer = layer;
	}

	@Override
	public final void call(Object value) {
		// value must be a Boolean, true after a watched ad; null fails the unboxing.
		final boolean adWatched = (Boolean) value;
		if (adWatched) {
			this.layer.reviveDialog.setVisible(false);
			this.layer.reviveDialog.stopCountdown();
			this.layer.reviveCallback.call(this.layer.reviveDialog);
			this.layer.overlayShown = false;
			this.layer.hudLayer.setVisible(true);
		} else if (GameData.getPrimaryData().getIntValue() >= 300) {
			GameData.getPrimaryData().decreaseValue(300.0f);
			this.layer.reviveDialog.setVisible(false);
			this.layer.reviveDialog.stopCountdown();
			this.layer.reviveCallback.call(this.layer.reviveDialog);
			this.layer.overlayShown = false;
			this.layer.hudLayer.setVisible(true);
		} else {
			this.layer.shopDialog.showCoinTab();
		}
	}
}
