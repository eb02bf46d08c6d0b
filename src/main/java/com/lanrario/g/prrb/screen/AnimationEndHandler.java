package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

/**
 * Handle the animation end call
 */
final class AnimationEndHandler extends AnimationEndListener {
	/**
	 * bind the action
	 * 
	 * @param gameLayer
	 */
	AnimationEndHandler(GameLayer gameLayer) {
		// Forwards the animation end to the game layer.
		super();
		this.gameLayer = gameLayer;
	}

	/**
	 * Handles the action
	 */
	@Override
	public final void onAnimationEnd() {

		gameLayer.startLevel();
	}

	private final GameLayer gameLayer;
}
