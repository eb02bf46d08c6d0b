/*
 * Builds a trampoline from a static base box plus a separate kinematic pad actor that it owns and
 * advances itself. A player landing on top of the pad, reported through onContactBegin, starts the
 * squash animation, a sound and the bouncing phase. During bouncing the pad sinks at a fixed speed
 * toward the base. During returning it rises at a speed proportional to the remaining distance,
 * then snaps to its stored rest position and plays a second sound. setupPhysics must run after the
 * trampoline is positioned.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.util.TextureUtils;
import p.sunmes.les.asset.AudioManager;

import java.util.ArrayList;
import java.util.List;

public final class Trampoline extends PhysicsActor implements ContactCallback {
	private boolean bouncing;
	private boolean returning;
	private float restX, restY;

	private FrameAnimation animation;
	private PhysicsActor bouncer;

	public Trampoline( World world ) {
		super( world );
		this.setSize( 50, 58 );

		TextureRegion bounceTexture = TextureUtils.loadRegion( "gfx/game/trampoline.png" );
		List<TextureRegion> anim = new ArrayList<TextureRegion>();
		anim.add( TextureUtils.cropFrame( bounceTexture, 1, 3, 0, 0 ) );
		anim.add( TextureUtils.cropFrame( bounceTexture, 1, 3, 0, 1 ) );
		anim.add( TextureUtils.cropFrame( bounceTexture, 1, 3, 0, 2 ) );
		anim.add( TextureUtils.cropFrame( bounceTexture, 1, 3, 0, 1 ) );
		// Frames run 0, 1, 2, 1, 0, so the single non-looping play squashes and releases.
		anim.add( TextureUtils.cropFrame( bounceTexture, 1, 3, 0, 0 ) );

		this.animation = new FrameAnimation();
		this.animation.setFrames( anim, 0.1f );
		this.animation.setLoop( false );
		this.animation.setRemoveOnEnd( false );
		this.animation.pause( false );

		this.addActor( this.animation );
		this.animation.setPosition( this.getWidth() / 2, this.getHeight() / 2 + 15 + 8 );

		this.contact.type = ContactType.OtherPhysic;

		// The pad accepts players, bullets of both sides, bonuses and monsters, unlike the base,
		// which keeps the default stage-only filter.
		this.bouncer = new PhysicsActor( world ) {
			@Override
			public final boolean acceptsContact( ContactInfo info ) {
				switch ( info.type ) {
				case Player:
				case PlayerBullet:
				case Bonus:
				case EnemyBullet:
				case EnemyMonster:
					return true;

				default:
					return false;
				}
			}
		};
		this.bouncer.setSize( 50, 15 );

		this.bouncer.contact.type = ContactType.OtherPhysic;
		// Lets contact handlers reach this trampoline from the pad's fixture.
		this.bouncer.contact.userData = this;
	}

	@Override
	public boolean acceptsContact( ContactInfo info ) {
		return super.acceptsContact( info );
	}

	public final void setupPhysics() {
		// The base body covers only the bottom 15 px of the 58 px actor; createBox makes it
		// dynamic, so it is switched to static here.
		this.createBox( this.getX(), this.getY(), this.getWidth(), 15 );
		this.body.setType( BodyDef.BodyType.StaticBody );

		// The pad's lower edge sits 43 px (25 + 10 + 8) above the trampoline's y.
		this.bouncer.setPosition( this.getX(), this.getY() + 25 + 10 + 8 );
		this.bouncer.createBox( this.bouncer.getX(), this.bouncer.getY(), this.bouncer.getWidth(), this.bouncer.getHeight() );
		this.bouncer.body.setType( BodyDef.BodyType.KinematicBody );
		this.bouncer.fixture.setFriction( 0f );

		// Rest position in world units, taken from the pad's body centre and used to snap it back
		// after a bounce.
		this.restX = this.bouncer.getBodyX();
		this.restY = this.bouncer.getBodyY();
	}

	@Override
	public void onContactBegin( ContactInfo info ) {
		// The returning check and the bouncing guard keep a new landing from restarting a press
		// that is still running.
		if ( info.type == ContactType.Player && !this.returning ) {
			final PlayerActor player = (PlayerActor)info.userData;
			// The player must be at or above the pad's top edge, which is pad y + 15.
			if ( player.getY() >= this.bouncer.getY() + this.bouncer.getHeight() ) {
				if ( !this.bouncing ) {
					this.animation.play();
					this.bouncing = true;
					AudioManager.getInstance().playSound( AssetPaths.trampoline );
				}
			}
		}
	}

	@Override
	public void act( float delta ) {
		// The pad is not a child in the scene graph, so it is advanced here, and first, so that
		// its y matches its body before the distances are computed.
		this.bouncer.act( delta );
		super.act( delta );
		if ( this.bouncing ) {
			// Equals the pad's height above the base minus 38. It starts at 43 - 38 = 5, and the
			// pad sinks at 70 px/s until that value drops below 1.
			float dist = this.bouncer.getY() - this.getHeight() + 20 - this.getY();
			if ( dist > 0 ) {
				this.bouncer.body.setLinearVelocity( 0f, -PhysicsScale.toWorld( 70 ) );
			}
			if ( dist < 1f ) {
				this.returning = true;
				this.bouncing = false;
			}
		} else if ( this.returning ) {
			// Distance from the pad to the base's top at 58 px. When returning starts it is about
			// 20, giving 85 * 20 = 1700 px/s, and the speed shrinks as the gap closes.
			float dist = this.getY() + this.getHeight() - this.bouncer.getY();
			if ( dist > 0 ) {
				this.bouncer.body.setLinearVelocity( 0f, PhysicsScale.toWorld( 85 * dist ) );
			}
			if ( dist < 1 ) {
				this.returning = false;
				this.bouncer.body.setTransform( this.restX, this.restY, 0 );
				this.bouncer.body.setLinearVelocity( 0, 0 );
				AudioManager.getInstance().playSound( AssetPaths.trampolineJump );
			}
		}
	}

	@Override
	public void onContactEnd( ContactInfo info ) {
	}
}
