package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerEnemyHandler extends ContactHandler {
	private final GameLayer layer;

	PlayerEnemyHandler(GameLayer l, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = l;
	}

	@Override
	protected final void onContact(@SuppressWarnings("unused") final ContactInfo c0, final ContactInfo item) {
		// Only the second ContactInfo, the item, is passed to onItemCollect.
		this.layer.onPlayerHitEnemy(item);
	}
}
