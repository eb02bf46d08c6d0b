package com.lanrario.g.prrb.screen;

import p.sunmes.les.callback.Callback2;

final class ResultCallback implements Callback2 {
	/**
	 * Action for result panel
	 * 
	 * @param gameLayer
	 *            owning game layer
	 */
	ResultCallback(GameLayer gameLayer) {
		this.gameLayer = gameLayer;
	}

	/**
	 * Handle the call
	 */
	@Override
	public final void call(Object value) {
		// Result panel will be hidden
		this.gameLayer.reviveDialog.setVisible(false);
		this.gameLayer.reviveDialog.stopCountdown();

		// If the player is frozen, the controls stay hidden after the panel closes.
		if (gameLayer.player.getMoveController().isFrozen()) {
			gameLayer.hudLayer.setVisible(false);
		}
	}

	/**
	 * Actor
	 */
	private GameLayer gameLayer;
}
