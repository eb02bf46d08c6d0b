/*
 * Touch listener that swallows presses while the hint layer is attached to a parent and lets them
 * pass once the layer has been removed.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class HintLayerTouchGuard extends InputListener {
	private final GameLayer layer;

	/**
	 * hintLayer is read without a null check, so it must exist before any touch reaches this
	 * listener.
	 */
	HintLayerTouchGuard(GameLayer layer) {
		this.layer = layer;
	}

	@Override
	public final boolean touchDown(@SuppressWarnings("unused") final InputEvent event,
								   @SuppressWarnings("unused") final float x,
								   @SuppressWarnings("unused") final float y,
								   @SuppressWarnings("unused") final int pointer,
								   @SuppressWarnings("unused") final int button) {
		// Claims the touch only while the hint layer has a parent; otherwise the press is left
		// unhandled.
		return this.layer.hintLayer.getParent() != null;
	}
}
