/*
 * Collects a pickup on contact by handing it the layer's player.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.Pickup;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PickupCollectHandler extends ContactHandler {

	PickupCollectHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
		this.layer = layer;
	}

	/**
	 * layer.player is read at contact time, so whichever player is current then gets the pickup.
	 */
	private final GameLayer layer;

	@Override
	protected final void onContact(@SuppressWarnings("unused") final ContactInfo contactA, final ContactInfo contactB) {
		// Only Pickup data on the second side is collected, credited to the layer's current
		// player.
		if (contactB.userData instanceof Pickup) {
			((Pickup) contactB.userData).collect(layer.player);
		}
	}
}
