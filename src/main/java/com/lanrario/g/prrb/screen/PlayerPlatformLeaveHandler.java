/*
 * Reports the player leaving a platform to the layer. Objects that implement ContactCallback then
 * get onContactEnd, the end of the onContactBegin call in PlayerPlatformHandler.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerPlatformLeaveHandler extends ContactHandler {
	private final GameLayer layer;

	PlayerPlatformLeaveHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(final ContactInfo first, final ContactInfo second) {
		// Leaving the platform is handled first; then a ContactCallback on the second side gets onContactEnd
		// with the first ContactInfo.
		this.layer.onPlayerLeave(second);
		if (second.userData instanceof ContactCallback) {
			((ContactCallback) second.userData).onContactEnd(first);
		}
	}
}
