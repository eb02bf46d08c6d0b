package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.PlayerBullet;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class BulletStageHandler extends ContactHandler {
	BulletStageHandler(GameLayer l, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
	}

	@Override
	protected final void onContact(final ContactInfo c0, final ContactInfo c1) {
		final PlayerBullet bullet = (PlayerBullet) c1.userData;
		// Passes the ground bounds from the first ContactInfo; the second must hold a PlayerBullet.
		bullet.handleGround(c0.bounds);
	}
}
