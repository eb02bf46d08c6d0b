package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.lanrario.g.prrb.actor.entity.BonusStar;

/**
 * <p/>
 * Updates the shield bar
 * <p/>
 */
final class ShieldBarAction extends Action {
	ShieldBarAction(GameLayer gameLayer) {
		this.gameLayer = gameLayer;
		// The full height is taken once, here, so the slot must be at its full height when this
		// action is created.
		this.fullHeight = gameLayer.shieldSlot.getHeight();
	}

	/**
	 * Action
	 */
	@Override
	public final boolean act(float delta) {

		// lastValue starts at -1 so the first frame normally refreshes the bar.
		if (lastValue != gameLayer.player.getFlashTimer()) {

			lastValue = gameLayer.player.getFlashTimer();
					
			if (lastValue <= 0) {
				gameLayer.shieldSlot.setVisible(false);
			} else if (!gameLayer.shieldSlot.isVisible()) {
				gameLayer.shieldSlot.setVisible(true);
			}
			// The height scales with the remaining share of BonusStar.flashTime. Half of it left
			// gives half the full height.
			gameLayer.shieldSlot.setHeight(fullHeight
					* (lastValue / BonusStar.flashTime));
		}

		return false;
	} 

	private float fullHeight;
	/**
	 * Last value
	 */
	private float lastValue = -1.0F;
	private final GameLayer gameLayer;
}
