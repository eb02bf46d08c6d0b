/*
 * Adds a score gain and shows it as a floating label. val1 is the Vector2 spot and val2 the
 * Integer amount, and a null amount changes nothing.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.session.GameState;
import p.sunmes.les.callback.Callback3;
import p.sunmes.les.util.GameUtils;

final class ScoreCallback implements Callback3 {
	/**
	 * Score handler
	 * 
	 * @param gameLayer
	 *            screen with score
	 */
	ScoreCallback(GameLayer gameLayer) {
		this.gameLayer = gameLayer;

	}

	/**
	 * Handle the call event
	 */
	@Override
	public final void invoke(Object val1, Object val2) {
		Vector2 position = (Vector2) val1;
		Integer amount = (Integer) val2;
		if (amount != null) {
			GameState.score += amount;
			Label label = GameUtils.createSmallBorderedLabel(GameUtils.formatLocale("+%d", amount));
			label.setScale(0.5F);
			gameLayer.actorLayer.addActor(label);
			label.setPosition(position.x, position.y, Align.center);
			// The label rises 50 units in 0.2 s, holds for 0.5 s, fades over 0.3 s and then
			// removes itself, about 1 s in all.
			label.addAction(Actions.sequence(Actions.moveBy(0.0F, 50F, 0.2F),
					Actions.delay(0.5F), Actions.fadeOut(0.3F), Actions.removeActor()));
		}
	}

	private final GameLayer gameLayer;
}
