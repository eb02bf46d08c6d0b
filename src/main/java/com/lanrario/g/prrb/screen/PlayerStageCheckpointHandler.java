/*
 * Passes the checkpoint's ContactInfo to the layer's updateCheckpoint. Nothing is filtered here,
 * so every contact reaches it.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerStageCheckpointHandler extends ContactHandler {
	private final GameLayer layer;

	PlayerStageCheckpointHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(ContactInfo first, ContactInfo second) {
		// Only the second ContactInfo is passed to updateCheckpoint; the first is not used.
		this.layer.updateCheckpoint(second);
	}
}
