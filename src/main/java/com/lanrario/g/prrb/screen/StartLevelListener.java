/*
 * Starts the level through the layer's startLevel when the animation it listens to ends.
 */
package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

final class StartLevelListener extends AnimationEndListener {
	private final GameLayer layer;

	StartLevelListener(GameLayer layer) {
		this.layer = layer;
	}

	@Override
	public final void onAnimationEnd() {
		layer.startLevel();
	}
}
