/*
 * Contact handler that lets unlocked blocks on the first side act as ground for the player bullet
 * on the second side.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.BlockBox;
import com.lanrario.g.prrb.actor.entity.PlayerBullet;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class BulletBlockHandler extends ContactHandler {
	BulletBlockHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
	}

	@Override
	protected final void onContact(final ContactInfo first, final ContactInfo second) {
		// Both casts are unchecked: first must hold a BlockBox and second a PlayerBullet, or a
		// ClassCastException is thrown.
		final BlockBox block = (BlockBox) first.userData;
		// Locked blocks are not ground for the bullet; only unlocked ones pass their bounds.
		if (!block.isLocked()) {
			final PlayerBullet bullet = (PlayerBullet) second.userData;
			bullet.handleGround(first.bounds);
		}
	}
}
