package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class GameLayer$33 extends ContactHandler {
	private final GameLayer layer;

	GameLayer$33(GameLayer l, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = l;
	}

	@Override
	protected final void onContact(@SuppressWarnings("unused") final ContactInfo c0, final ContactInfo c1) {
		// Only the second ContactInfo reaches onGoalContact; the first is unused.
		this.layer.onPlayerLeave(c1);
	}
}
