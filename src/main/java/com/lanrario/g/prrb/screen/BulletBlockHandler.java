package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.BlockBox;
import com.lanrario.g.prrb.actor.entity.PlayerBullet;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class BulletBlockHandler extends ContactHandler {
	BulletBlockHandler(GameLayer l, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
	}

	@Override
	protected final void onContact(final ContactInfo c0, final ContactInfo c1) {
		final BlockBox block = (BlockBox) c0.userData;
		// Locked blocks are not ground for the bullet; only unlocked ones pass their bounds.
		if (!block.isLocked()) {
			final PlayerBullet bullet = (PlayerBullet) c1.userData;
			bullet.handleGround(c0.bounds);
		}
	}
}
