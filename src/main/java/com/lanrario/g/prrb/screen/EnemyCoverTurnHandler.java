/*
 * Contact handler that reverses the enemy's direction whenever its type pair matches, without
 * checking anything about the other side.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class EnemyCoverTurnHandler extends ContactHandler {
	/**
	 * The layer argument is dropped; only the type pair is passed on.
	 */
	EnemyCoverTurnHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
	}

	@Override
	protected final void onContact(final ContactInfo first, @SuppressWarnings("unused") final ContactInfo second) {
		// The first ContactInfo must carry an Enemy or the cast fails; the second is not looked
		// at.
		final Enemy enemy = (Enemy) first.userData;
		enemy.turnAround();
	}
}
