/*
 * Clears the player's ground rectangle when the player leaves the stage piece that set it.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.math.Rectangle;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerStageLeaveHandler extends ContactHandler {
	private final GameLayer layer;

	PlayerStageLeaveHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(@SuppressWarnings("unused") final ContactInfo first, final ContactInfo second) {
		// Identity, not equals, is used, so two pieces with equal bounds still count as different
		// grounds.
		final Rectangle target = second.bounds;
		// Clears the footing only if it is still this exact rectangle, so leaving an old platform
		// keeps a newer one set.
		if (this.layer.player.getMoveController().getGroundRect() == target) {
			this.layer.player.getMoveController().setGroundRect(null);
		}
	}
}
