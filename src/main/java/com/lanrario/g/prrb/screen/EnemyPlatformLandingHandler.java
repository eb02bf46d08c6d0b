package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class EnemyPlatformLandingHandler extends ContactHandler {
	private final GameLayer layer;

	EnemyPlatformLandingHandler(GameLayer l, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = l;
	}

	@Override
	protected final void onContact(final ContactInfo c0, final ContactInfo c1) {
		// Both ContactInfo values go to onEnemyStomp unchanged, as in EnemyStageLandingHandler.
		this.layer.onEnemyLanding(c0, c1);
	}
}
