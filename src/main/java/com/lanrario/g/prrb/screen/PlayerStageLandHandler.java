/*
 * Sets the player's ground rectangle when it touches a stage piece at or near its top.
 * PlayerStageLeaveHandler clears the same rectangle later.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.math.Rectangle;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerStageLandHandler extends ContactHandler {
	private final GameLayer layer;

	PlayerStageLandHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(ContactInfo first, ContactInfo second) {
		final Rectangle rect = second.bounds;
		final float playerY = this.layer.player.getY();
		final float platformY = rect.getY() + rect.getHeight();
		// A 2-unit tolerance counts the player as on top: with a top edge at 100, any y of 98 or
		// more sets the platform.
		if (playerY >= platformY - 2.f) {
			// The bounds object itself is stored, because PlayerStageLeaveHandler compares against
			// it by identity.
			this.layer.player.getMoveController().setGroundRect(rect);
		}
	}
}
