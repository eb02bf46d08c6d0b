package com.lanrario.g.prrb.screen;

import p.sunmes.les.callback.Callback2;

final class GameLayer$2 implements Callback2 {
	GameLayer$2(GameLayer l) {
		
	}

	/**
	 * Ignores its argument and does nothing.
	 */
	@Override
	public final void call(@SuppressWarnings("unused") Object d) {
	}
}
