/*
 * Box2D contact listener that forwards each contact to GameLayer's handler lists, choosing the
 * list by phase. Every callback reads the ContactInfo attached to both fixtures and passes the
 * pair, fixture A first and fixture B second, to every handler in the chosen list. Each handler
 * then decides through dispatch whether the pair matches its own types. The lists are read from
 * the layer on every callback, so any change to them takes effect at the next contact event.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;

/**
 * Routes each Box2D phase to its own list on the layer: begin to contactActions, preSolve to
 * enemyContactActions, postSolve to stageContactActions, end to postContactActions.
 */
final class ContactPhaseListener implements ContactListener {
	private final GameLayer layer;

	ContactPhaseListener(GameLayer layer) {
		this.layer = layer;
	}

	@Override
	public final void preSolve(final Contact c, final Manifold m) {
		// Fixtures with no user data are skipped; user data of another type fails the cast.
		final ContactInfo datA = (ContactInfo) c.getFixtureA().getUserData();
		final ContactInfo datB = (ContactInfo) c.getFixtureB().getUserData();
		if (datA != null && datB != null) {
			// preSolve runs every step while fixtures touch, so these handlers can fire many times
			// for one contact.
			for (final ContactHandler h : this.layer.enemyContactActions) {
				h.dispatch(datA, datB);
			}
		}
	}

	@Override
	public final void postSolve(final Contact c, final ContactImpulse i) {
		// postSolve runs after the solver for each touching, enabled contact and repeats every
		// step while the contact lasts, so stageContactActions can fire many times for one
		// contact.
		final ContactInfo datA = (ContactInfo) c.getFixtureA().getUserData();
		final ContactInfo datB = (ContactInfo) c.getFixtureB().getUserData();
		if (datA != null && datB != null) {
			for (final ContactHandler h : this.layer.stageContactActions) {
				h.dispatch(datA, datB);
			}
		}
	}

	@Override
	public final void endContact(Contact c) {
		// endContact fires once when the fixtures stop touching, so postContactActions see each
		// separation a single time.
		final ContactInfo datA = (ContactInfo) c.getFixtureA().getUserData();
		final ContactInfo datB = (ContactInfo) c.getFixtureB().getUserData();
		if (datA != null && datB != null) {
			for (final ContactHandler h : this.layer.postContactActions) {
				h.dispatch(datA, datB);
			}
		}
	}

	@Override
	public final void beginContact(final Contact c) {
		// beginContact fires once when the fixtures start touching, so contactActions run once per
		// new contact.
		final ContactInfo datA = (ContactInfo) c.getFixtureA().getUserData();
		final ContactInfo datB = (ContactInfo) c.getFixtureB().getUserData();
		if (datA != null && datB != null) {
			for (final ContactHandler h : this.layer.contactActions) {
				h.dispatch(datA, datB);
			}
		}
	}
}
