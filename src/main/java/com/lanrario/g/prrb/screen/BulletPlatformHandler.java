/*
 * Contact handler that treats a platform on the first side as ground for the player bullet on the
 * second side.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.PlayerBullet;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class BulletPlatformHandler extends ContactHandler {
	/**
	 * The layer argument is not stored; only the type pair reaches ContactHandler.
	 */
	BulletPlatformHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
	}

	@Override
	protected final void onContact(final ContactInfo first, final ContactInfo second) {
		final PlayerBullet bullet = (PlayerBullet) second.userData;
		// Same action as BulletStageHandler: the first side's bounds go to the bullet on the second
		// side.
		bullet.handleGround(first.bounds);
	}
}
