package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerPlatformLeaveHandler extends ContactHandler {
	private final GameLayer layer;

	PlayerPlatformLeaveHandler(GameLayer l, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = l;
	}

	@Override
	protected final void onContact(final ContactInfo c0, final ContactInfo c1) {
		// Goal handling runs first; then a ContactCallback on the second side gets onContactEnd
		// with the first ContactInfo.
		this.layer.onPlayerLeave(c1);
		if (c1.userData instanceof ContactCallback) {
			((ContactCallback) c1.userData).onContactEnd(c0);
		}
	}
}
