/*
 * A Callback2 that does nothing; the layer argument is dropped.
 */
package com.lanrario.g.prrb.screen;

import p.sunmes.les.callback.Callback2;

final class NoOpCallback implements Callback2 {
	NoOpCallback(GameLayer layer) {
		
	}

	/**
	 * Ignores its argument and does nothing.
	 */
	@Override
	public final void call(@SuppressWarnings("unused") Object value) {
	}
}
