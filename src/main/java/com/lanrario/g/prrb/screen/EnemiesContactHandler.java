/*
 * Contact handler that forwards matching pairs to GameLayer.onEnemiesContact and leaves all the
 * logic to the layer.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class EnemiesContactHandler extends ContactHandler {
	private final GameLayer layer;

	EnemiesContactHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		// Kept because the response lives in the layer, unlike the bullet handlers that act on the
		// entities directly.
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo first, final ContactInfo second) {
		// Both ContactInfo values go to onEnemiesContact in the order received.
		this.layer.onEnemiesContact(first, second);
	}
}
