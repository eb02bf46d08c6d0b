/*
 * On a touch, removes the layer's hint layer, marks the overlay closed and schedules hint 3
 * through a one-shot actor from SceneTransition.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.lanrario.g.prrb.session.SceneTransition;
import p.sunmes.les.action.AnimationEndListener;

final class ShotHintStepListener extends InputListener {
	final GameLayer layer;

	ShotHintStepListener(final GameLayer layer) {
		this.layer = layer;
	}

	@Override
	public final boolean touchDown(@SuppressWarnings("unused") final InputEvent event,
								   @SuppressWarnings("unused") final float x,
								   @SuppressWarnings("unused") final float y,
								   @SuppressWarnings("unused") final int pointer,
								   @SuppressWarnings("unused") final int button) {
		// Closes the overlay first, then adds a one-shot actor; when its action runs, hint 3
		// is shown.
		this.layer.hintLayer.remove();
		this.layer.overlayShown = false;
		
		this.layer.addActor(SceneTransition.createOneShotActor(new AnimationEndListener() {
			@Override
			public final void onAnimationEnd() {
				// Runs after touchDown has returned, so the old hint layer is already gone when
				// the next hint appears.
				ShotHintStepListener.this.layer.showHint(3);
			}
		}));
		// Returning false leaves the tap unhandled.
		return false;
	}
}
