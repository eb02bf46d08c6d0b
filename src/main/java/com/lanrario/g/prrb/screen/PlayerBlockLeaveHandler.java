package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerBlockLeaveHandler extends ContactHandler {
	private final GameLayer layer;

	PlayerBlockLeaveHandler(GameLayer l, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = l;
	}

	@Override
	protected final void onContact(@SuppressWarnings("unused") final ContactInfo c0, final ContactInfo c1) {
		// Only the second ContactInfo reaches onGoalContact; the first is unused.
		this.layer.onPlayerLeave(c1);
	}
}
