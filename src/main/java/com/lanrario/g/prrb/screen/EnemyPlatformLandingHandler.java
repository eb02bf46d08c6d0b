/*
 * Contact handler that passes platform contacts to GameLayer.onEnemyLanding, where the landing
 * response is decided.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class EnemyPlatformLandingHandler extends ContactHandler {
	private final GameLayer layer;

	EnemyPlatformLandingHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		// Kept so that onContact can reach the layer's landing logic.
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo first, final ContactInfo second) {
		// Both ContactInfo values go to onEnemyLanding unchanged, as in EnemyStageLandingHandler.
		this.layer.onEnemyLanding(first, second);
	}
}
