/*
 * Touch listener that dismisses GameLayer's hint overlay on the first press.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class HintCloseListener extends InputListener {
	private final GameLayer layer;

	HintCloseListener(GameLayer layer) {
		this.layer = layer;
	}

	@Override
	public final boolean touchDown(@SuppressWarnings("unused") final InputEvent event,
								   @SuppressWarnings("unused") final float x,
								   @SuppressWarnings("unused") final float y,
								   @SuppressWarnings("unused") final int pointer,
								   @SuppressWarnings("unused") final int button) {
		// Closes the hint overlay on any touch; returning false leaves the event unhandled for
		// other listeners.
		this.layer.hintLayer.remove();
		// Clearing overlayShown matters because while it is true, BackKeyCallback calls
		// gameDialog.onHide instead of pausing.
		this.layer.overlayShown = false;
		return false;
	}
}
