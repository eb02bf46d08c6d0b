/*
 * Makes a Mushroom bounce when it touches a stage rectangle below that rectangle's top edge.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.math.Rectangle;
import com.lanrario.g.prrb.actor.entity.Mushroom;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class MushroomStageHandler extends ContactHandler {
	/**
	 * The layer argument is not kept.
	 */
	MushroomStageHandler(GameLayer layer, ContactType typeA, ContactType typeB) {
		super(typeA, typeB);
	}

	@Override
	protected final void onContact(final ContactInfo first, final ContactInfo second) {
		final Rectangle rect = second.bounds;
		// The instanceof check makes any other first-side data a no-op rather than a cast failure.
		if (first.userData instanceof Mushroom) {
			final Mushroom shroom = (Mushroom) first.userData;
			final float shroomY = shroom.getY();
			final float blockY = rect.getY();
			// Bounces only below the top edge: with a block at y 50 and height 20, a shroom at 69
			// bounces and one at 70 does not.
			if (shroomY < blockY + rect.getHeight()) {
				shroom.bounce();
			}
		}
	}
}
