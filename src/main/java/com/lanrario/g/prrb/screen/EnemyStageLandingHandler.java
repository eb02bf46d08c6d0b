package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class EnemyStageLandingHandler extends ContactHandler {
	private final GameLayer layer;

	EnemyStageLandingHandler(GameLayer l, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = l;
	}

	@Override
	protected final void onContact(final ContactInfo c0, final ContactInfo c1) {
		// Both ContactInfo values go to onEnemyStomp unchanged, as in EnemyPlatformLandingHandler.
		this.layer.onEnemyLanding(c0, c1);
	}
}
