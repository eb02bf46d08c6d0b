package com.lanrario.g.prrb.screen;

import p.sunmes.les.callback.Callback;

/**
 * Releases both input locks once the callback fires, restoring normal control.
 */
final class ResetInputCallback implements Callback {
	/**
	 * Clears the input locks of the game layer
	 * 
	 * @param gameLayer
	 *            owning game layer
	 */
	ResetInputCallback(GameLayer gameLayer) {
		this.gameLayer = gameLayer;
	}

	/**
	 * action
	 */
	@Override
	public final void call() {
		gameLayer.playerOnlyMode = false;
		gameLayer.actionLocked = false;
	}

	private GameLayer gameLayer;
}
