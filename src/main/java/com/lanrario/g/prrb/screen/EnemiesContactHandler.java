package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class EnemiesContactHandler extends ContactHandler {
	private final GameLayer layer;

	EnemiesContactHandler(GameLayer l, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = l;
	}

	@Override
	protected final void onContact(final ContactInfo c0, final ContactInfo c1) {
		// Both ContactInfo values go to onEnemyCollide in the order received.
		this.layer.onEnemiesContact(c0, c1);
	}
}
