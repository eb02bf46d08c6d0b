/*
 * Turns a click on an item button into the matching GameLayer item use, reading the item from the
 * clicked actor's user object. Clicks are ignored while actionLocked is set.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanrario.g.prrb.data.ItemType;

final class ItemButtonListener extends ClickListener {
	ItemButtonListener(GameLayer gameLayer) {
		this.gameLayer = gameLayer;
	}

	/**
	 * Uses the item stored on the clicked actor
	 */
	@Override
	public final void clicked(final InputEvent event, final float x,
			final float y) {

		if (!gameLayer.actionLocked) {
			// The listener actor's user object must be an ItemType: other values fail the cast,
			// and null fails the switch.
			final ItemType itemType = (ItemType) event.getListenerActor()
					.getUserObject();

			switch (itemType) {

				case Bomb: {
					gameLayer.useBombItem();
					break;
				}
				case PowerPotion: {
					gameLayer.usePowerItem();
					break;
				}
				case Shield: {
					gameLayer.useShieldItem();
					break;
				}
				case UnHidden: {
					gameLayer.useRevealItem();
					break;
				}
				default : {
					break;
				}
			}

		}
	}

	private final GameLayer gameLayer;
}
