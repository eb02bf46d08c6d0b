/*
 * Contact handler that hands the stage's bounds to the player bullet so the bullet can react to
 * ground.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.PlayerBullet;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class BulletStageHandler extends ContactHandler {
	/**
	 * The layer argument is dropped; only the two contact types go to the superclass.
	 */
	BulletStageHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
	}

	@Override
	protected final void onContact(final ContactInfo first, final ContactInfo second) {
		final PlayerBullet bullet = (PlayerBullet) second.userData;
		// Passes the ground bounds from the first ContactInfo; the second must hold a PlayerBullet.
		bullet.handleGround(first.bounds);
	}
}
