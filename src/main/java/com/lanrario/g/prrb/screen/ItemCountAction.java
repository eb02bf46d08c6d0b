package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.session.GameData;

/**
 * <p/>
 * Updates the item count
 * <p/>
 */
final class ItemCountAction extends Action {
	/**
	 * Initialize action
	 * 
	 * @param gameLayer
	 * @param type
	 *            item whose count is shown
	 */
	ItemCountAction(GameLayer gameLayer, ItemType type) {
		this.itemType = type;
	}

	/**
	 * Update the current item count
	 */
	@Override
	public final boolean act(float delta) {

		// The label is rewritten only when the stored count changes. lastCount starts at 0, so a
		// count of 0 leaves the label's initial text in place.
		if (lastCount != GameData.getDataById(itemType.getItemId())
				.getIntValue()) {

			lastCount = GameData.getDataById(itemType.getItemId())
					.getIntValue();
			((Label) target).setText(String.valueOf(lastCount));
		}

		// Returning false keeps the action on its label for the life of the actor.
		return false;
	}

	private final ItemType itemType;
	/**
	 * Last Item Count
	 */
	private int lastCount;
}
