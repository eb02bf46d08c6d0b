/*
 * Resolves a pickup touching a block box. The block's rect is first refreshed from the actor. The
 * pickup then stands on the block, or bounces off if it is a Mushroom.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.math.Rectangle;
import com.lanrario.g.prrb.actor.entity.BlockBox;
import com.lanrario.g.prrb.actor.entity.Mushroom;
import com.lanrario.g.prrb.actor.entity.Pickup;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PickupBlockHandler extends ContactHandler {
	PickupBlockHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
	}

	@Override
	protected final void onContact(final ContactInfo first, final ContactInfo second) {
		final Pickup pickup = (Pickup) first.userData;
		final BlockBox block = (BlockBox) second.userData;
		// getRect hands back a rectangle that the set below changes in place.
		final Rectangle rect = block.getRect();
		// Syncs the rectangle to the block's current position and size first.
		rect.set(block.getX(), block.getY(), block.getWidth(), block.getHeight());
		// A pickup at or above the block top rests on it; from below or the side, only a Mushroom
		// reacts, by bouncing.
		if (pickup.getY() >= block.getY() + block.getHeight()) {
			// Example: a block at y 40 with height 16 gives a top of 56, so a pickup at 56 stands
			// on it, and one at 55.9 goes to the Mushroom test.
			block.onStandOn(pickup);
		} else if (pickup instanceof Mushroom) {
			((Mushroom) pickup).bounce();
		}
	}
}
