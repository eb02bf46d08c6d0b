package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

final class GameLayer$1 extends AnimationEndListener {
	private final GameLayer layer;

	GameLayer$1(GameLayer l) {
		this.layer = l;
	}

	@Override
	public final void onAnimationEnd() {
		layer.startLevel();
	}
}
