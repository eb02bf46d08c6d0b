package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerFinishHandler extends ContactHandler {
	private final GameLayer layer;

	PlayerFinishHandler(GameLayer l, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = l;
	}

	@Override
	protected final void onContact(@SuppressWarnings("unused") final ContactInfo c0, @SuppressWarnings("unused") final ContactInfo c1) {
		// Any matching contact kills the player; neither ContactInfo is inspected.
		layer.onReachFinish();
	}
}
