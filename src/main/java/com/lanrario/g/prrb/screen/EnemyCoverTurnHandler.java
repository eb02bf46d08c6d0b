package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class EnemyCoverTurnHandler extends ContactHandler {
	EnemyCoverTurnHandler(GameLayer l, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
	}

	@Override
	protected final void onContact(final ContactInfo c0, @SuppressWarnings("unused") final ContactInfo c1) {
		// The first ContactInfo must carry an Enemy or the cast fails; the second is not looked
		// at.
		final Enemy enemy = (Enemy) c0.userData;
		enemy.turnAround();
	}
}
