/*
 * Contact handler in which a player bullet touching a shootable enemy defeats the enemy and
 * explodes the bullet.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.actor.entity.PlayerBullet;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class BulletEnemyHandler extends ContactHandler {
	BulletEnemyHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
	}

	@Override
	protected final void onContact(final ContactInfo first, final ContactInfo second) {
		// Unchecked casts: second must hold a PlayerBullet and first an Enemy, or a
		// ClassCastException is thrown.
		final PlayerBullet bullet = (PlayerBullet) second.userData;
		final Enemy enemy = (Enemy) first.userData;
		// Inactive enemies leave the bullet untouched. Marking the bullet's contact ignored makes
		// the filter drop all its further collisions.
		if (enemy.isShootable()) {
			// onDefeat runs before explode, so the enemy's state changes before the bullet's.
			enemy.onDefeat();
			bullet.explode();
			bullet.getContact().ignored = true;
		}
	}
}
