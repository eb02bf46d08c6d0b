/*
 * Finishes the level through the layer's onReachFinish when the player touches the finish. It
 * keeps no state, so each matching contact calls onReachFinish again.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerFinishHandler extends ContactHandler {
	private final GameLayer layer;

	PlayerFinishHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	@Override
	protected final void onContact(@SuppressWarnings("unused") final ContactInfo first, @SuppressWarnings("unused") final ContactInfo second) {
		// Any matching contact finishes the level; neither ContactInfo is inspected.
		layer.onReachFinish();
	}
}
