package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerBlockHandler extends ContactHandler {
	private final GameLayer layer;

	PlayerBlockHandler(GameLayer l, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = l;
	}

	@Override
	protected final void onContact(@SuppressWarnings("unused") final ContactInfo c0, final ContactInfo c1) {
		// Spring handling runs before pickup handling on the same contact.
		this.layer.onPlayerHitBlock(c1);
		this.layer.onPlayerLand(c1);
	}
}
