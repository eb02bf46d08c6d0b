/*
 * A scene2d group that owns at most one Box2D body with a single box fixture and keeps the actor
 * and the body in step each frame. The ContactInfo built in the constructor becomes the fixture's
 * user data. Its contact filter defers to acceptsContact, which subclasses override to choose what
 * they collide with. createBox must run before any body accessor is used. act either copies the
 * body pose onto the actor or pushes the actor pose into the body, depending on syncWithBody.
 * Helpers add a delayed velocity change, a velocity snapshot and removal once a condition holds.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.session.SceneTransition;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.callback.Condition;

public class PhysicsActor extends Group {
	protected Body body;
	protected Fixture fixture;
	protected boolean active;

	/**
	 * When true the body moves the actor; when false the actor's position and rotation are forced
	 * onto the body each act.
	 */
	protected boolean syncWithBody = true;
	protected boolean fixedRotation = true;

	protected Array<Rectangle> clipRects = new Array<Rectangle>();
	protected Rectangle bounds = new Rectangle();

	protected World world;
	protected ContactInfo contact;

	public PhysicsActor( World world ) {
		this.world = world;

		// Fixtures that pass the base check must carry a ContactInfo, because their user data is
		// cast to one.
		this.contact = new ContactInfo( ContactType.OtherPhysic, this, this.bounds ) {
			@Override
			public final boolean isContactFixture( Fixture other ) {
				if ( super.isContactFixture( other ) ) {
					return PhysicsActor.this.acceptsContact( (ContactInfo)other.getUserData() );
				}
				return false;
			}
		};
	}

	/**
	 * Returns a callback instead of acting now; x and y are pixels per second, and the body must
	 * still exist when it fires.
	 */
	public AnimationEndListener velocityAction( final float x, final float y ) {
		final PhysicsActor self = this;
		return new AnimationEndListener() {
			@Override
			public final void onAnimationEnd() {
				self.body.setLinearVelocity( PhysicsScale.toWorld( x ), PhysicsScale.toWorld( y ) );
			}
		};
	}

	public final ContactInfo getContact() {
		return contact;
	}

	public final Array<Rectangle> getClipRects() {
		return this.clipRects;
	}

	/**
	 * Compares by identity, so the same instance is added once but equal copies are all kept.
	 */
	public final void addClipRect( Rectangle clip ) {
		if ( !this.clipRects.contains( clip, true ) ) {
			this.clipRects.add( clip );
		}
	}

	public final Rectangle getBounds() {
		return this.bounds;
	}

	public final void removeClipRect( Rectangle clip ) {
		this.clipRects.removeValue( clip, true );
	}

	/**
	 * Replaces any previous body, which also invalidates the old fixture. left/bottom give the box's
	 * lower corner in pixels.
	 */
	public final Fixture createBox( float left, float bottom, float width, float height ) {
		// Destroying the old body also destroys its fixtures, so fixture is reassigned below.
		if ( this.body != null ) {
			this.world.destroyBody( this.body );
		}

		this.bounds.set( left, bottom, width, height );

		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		def.fixedRotation = this.fixedRotation;

		// Box2D boxes take half extents; a 50 px wide box gets a half width of toWorld(50) / 2.
		float hw = PhysicsScale.toWorld( width ) / 2;
		float hh = PhysicsScale.toWorld( height ) / 2;

		// body center
		def.position.set( PhysicsScale.toWorld( left ) + hw, PhysicsScale.toWorld( bottom ) + hh );

		FixtureDef fixDef = new FixtureDef();
		fixDef.restitution = 0f;

		final PolygonShape shape = new PolygonShape();
		shape.setAsBox( hw, hh );
		fixDef.shape = shape;
		this.body = this.world.createBody( def );
		this.fixture = this.body.createFixture( fixDef );
		// The shared contact object becomes the user data of every body made here, so subclasses
		// can retag it after this call.
		this.fixture.setUserData( this.contact );
		shape.dispose();

		return this.fixture;
	}

	/**
	 * Needs a live body now. The saved velocity is restored on the next act,
	 * unless the body was destroyed in between.
	 */
	public final void freezeVelocity() {
		// Copied because libGDX reuses the vector it returns from getLinearVelocity.
		final Vector2 savedVelocity = new Vector2( this.body.getLinearVelocity() );

		final PhysicsActor self = this;
		this.addActor( SceneTransition.createOneShotActor( new AnimationEndListener() {
			@Override
			public final void onAnimationEnd() {
				if ( self.body != null ) {
					self.body.setLinearVelocity( savedVelocity );
				}
			}
		} ) );
	}

	/**
	 * Only stage geometry is accepted by default.
	 */
	public boolean acceptsContact( ContactInfo other ) {
		return other.type == ContactType.StagePhysic;
	}

	/**
	 * Body accessors read world units and need a live body.
	 */
	public final float getBodyX() {
		return this.body.getPosition().x;
	}

	public final float getBodyY() {
		return this.body.getPosition().y;
	}

	public final Body getBody() {
		return this.body;
	}

	/**
	 * Nulling the references lets act, syncBodyTransform and freezeVelocity's callback skip the
	 * missing body.
	 */
	public void destroyBody() {
		if ( this.body != null ) {
			this.world.destroyBody( this.body );
			this.body = null;
			this.fixture = null;
		}
	}

	@Override
	public void act( float delta ) {
		if ( this.body != null ) {
			if ( this.syncWithBody ) {
				if ( this.body != null ) {
					// Converts the body centre to pixels and centres the actor on it, then
					// refreshes bounds to match.
					this.setPosition( PhysicsScale.toPixels( this.body.getPosition().x ), PhysicsScale.toPixels( this.body.getPosition().y ), Align.center );
					this.bounds.set( this.getX(), this.getY(), this.getWidth(), this.getHeight() );
					// Rotation is only copied when the body is allowed to rotate.
					if ( !this.fixedRotation ) {
						this.setOrigin( Align.center );
						this.setRotation( (float)Math.toDegrees( this.body.getAngle() ) );
					}
				}
			} else {
				this.syncBodyTransform();
			}
		}
		super.act( delta );
	}

	public final void syncBodyTransform() {
		if ( this.body != null ) {
			// Uses the actor's centre and converts its rotation from degrees to radians, which is
			// what setTransform expects.
			this.body.setTransform( PhysicsScale.toWorld( this.getX() + this.getWidth() / 2 ), PhysicsScale.toWorld( this.getY() + this.getHeight() / 2 ),
			        (float)Math.toRadians( this.getRotation() ) );
		}
	}

	public void destroy() {
		this.destroyBody();
		this.remove();
	}

	/**
	 * A hidden child actor carries an action that checks the condition every frame. When it holds,
	 * the action destroys the body and removes this group, then returns true to end itself.
	 */
	public final void removeWhen( final Condition condition ) {
		Actor actor = new Actor();
		this.addActor( actor );

		final PhysicsActor self = this;
		actor.addAction( new Action() {
			@Override
			public final boolean act( float delta ) {
				if ( condition.check() ) {
					self.destroy();
					return true;
				}
				return false;
			}
		} );
	}
}
