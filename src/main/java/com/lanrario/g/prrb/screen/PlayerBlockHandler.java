/*
 * Sends a player-block contact to the layer, passing only the block's ContactInfo to both the hit
 * check and the landing check.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerBlockHandler extends ContactHandler {
	private final GameLayer layer;

	PlayerBlockHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(@SuppressWarnings("unused") final ContactInfo first, final ContactInfo second) {
		// A hit from below is handled before landing on the same contact.
		this.layer.onPlayerHitBlock(second);
		// Both calls get the same second info. Which of them has any effect is decided inside the
		// layer.
		this.layer.onPlayerLand(second);
	}
}
