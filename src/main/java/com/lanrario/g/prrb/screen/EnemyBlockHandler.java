/*
 * Contact handler that decides whether an enemy is standing on a block or has struck its side, by
 * comparing the enemy's y with the block's top edge.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.math.Rectangle;
import com.lanrario.g.prrb.actor.entity.BlockBox;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class EnemyBlockHandler extends ContactHandler {
	EnemyBlockHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
	}

	@Override
	protected final void onContact(final ContactInfo first, final ContactInfo second) {
		final Enemy enemy = (Enemy) first.userData;
		final BlockBox block = (BlockBox) second.userData;
		final Rectangle rect = block.getRect();
		// Syncs the block's rectangle to its current position and size before it is used below.
		rect.set(block.getX(), block.getY(), block.getWidth(), block.getHeight());
		// An enemy at or above the block top stands on it; otherwise it hit a side and turns back
		// unless the block is locked.
		if (enemy.getY() >= block.getY() + block.getHeight()) {
			block.onStandOn(enemy);
			// A locked block still gets onStandOn but does not act as ground for the enemy.
			if (!block.isLocked()) {
				enemy.collideWithBlock(rect);
			}
		} else if (!block.isLocked()) {
			// A locked block neither turns the enemy nor acts as its ground, so this handler
			// leaves the enemy's motion unchanged.
			enemy.turnAround();
		}
	}
}
