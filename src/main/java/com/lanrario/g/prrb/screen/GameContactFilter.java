/*
 * Box2D contact filter that decides collisions from the ContactInfo on each fixture, in place of
 * Box2D's default category and mask test.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class GameContactFilter implements ContactFilter {
	/**
	 * The layer argument is not kept, and the filter holds no state.
	 */
	GameContactFilter(GameLayer layer) {

	}

	@Override
	public final boolean shouldCollide(final Fixture fixtureA, final Fixture fixtureB) {
		final Object dataA = fixtureA.getUserData();
		final Object dataB = fixtureB.getUserData();
		// Fixtures without ContactInfo on both sides never collide.
		boolean collide = false;
		if (dataA instanceof ContactInfo && dataB instanceof ContactInfo) {
			final ContactInfo infoA = (ContactInfo) dataA;
			final ContactInfo infoB = (ContactInfo) dataB;
			// An ignored fixture on either side turns off collision with everything.
			if (infoA.ignored || infoB.ignored) {
				// do not collide
			} else if (infoA.type == ContactType.StagePhysic) {
				// When one side is stage physics, only the other side's rule counts: for example,
				// a stage fixture collides with a bullet only if the bullet's info accepts that
				// stage fixture.
				collide = infoB.isContactFixture(fixtureA);
			} else if (infoB.type == ContactType.StagePhysic) {
				collide = infoA.isContactFixture(fixtureB);
			} else {
				// Between two non-stage fixtures, either side accepting the other is enough.
				collide = infoA.isContactFixture(fixtureB) || infoB.isContactFixture(fixtureA);
			}
		}
		return collide;
	}
}
