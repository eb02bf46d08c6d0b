/*
 * Sends a player-enemy contact to the layer's onPlayerHitEnemy with the enemy's info; what the hit
 * does is decided there.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerEnemyHandler extends ContactHandler {
	private final GameLayer layer;

	PlayerEnemyHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(@SuppressWarnings("unused") final ContactInfo first, final ContactInfo second) {
		// Only the second ContactInfo, the enemy's, is passed to onPlayerHitEnemy.
		this.layer.onPlayerHitEnemy(second);
	}
}
