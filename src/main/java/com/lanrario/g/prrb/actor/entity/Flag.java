/*
 * Builds the static finish-flag actor. The constructor sizes the actor from the stand image and
 * builds a looping two-frame waving animation. setupPhysics must run after the actor has been
 * positioned, because it reads getX, getY and the size. It creates the main body tagged
 * FinishFlag, then adds a second fixture at the pole base that reports itself as stage geometry.
 * Last, it attaches the stand and the animation as children.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.util.TextureUtils;

import java.util.ArrayList;
import java.util.List;

public final class Flag extends PhysicsActor {
	/**
	 * Horizontal gap in pixels between the actor's right edge and the waving animation; also added
	 * to waveY.
	 */
	private float poleOffset = 35f;
	private Image flagStand = TextureUtils.loadImage( "gfx/game/flag_stand.png" );
	private FrameAnimation wave;
	private float waveY;

	public Flag( World world ) {
		super( world );

		// Width is 8 px and height is three times the stand image height; both feed createBox in
		// setupPhysics, so the size must be set here first.
		this.setSize( 8, 3 * this.flagStand.getHeight() );
		this.flagStand.setPosition( this.getWidth() / 2, 0, Align.bottom );

		TextureRegion flag = TextureUtils.loadRegion( "gfx/game/flag_waving2.png" );
		List<TextureRegion> animation = new ArrayList<TextureRegion>();
		animation.add( TextureUtils.cropFrame( flag, 2, 1, 0, 0 ) );
		animation.add( TextureUtils.cropFrame( flag, 2, 1, 1, 0 ) );

		this.wave = new FrameAnimation();
		this.wave.setFrames( animation, 0.1f );

		this.waveY = poleOffset + 313;
	}

	public FrameAnimation getWave() {
		return wave;
	}

	public final void setupPhysics() {
		// createBox makes a dynamic body, so the type is switched to static just below; contact is
		// the same object createBox attached as fixture user data, so retyping it also retags that
		// fixture.
		this.createBox( this.getX(), this.getY(), this.getWidth(), this.getHeight() ).setFriction( 0f );

		this.contact.type = ContactType.FinishFlag;
		this.body.setType( BodyDef.BodyType.StaticBody );

		FixtureDef def = new FixtureDef();
		def.friction = 0f;

		// base of the pole
		PolygonShape shape = new PolygonShape();
		// 50 / 2 and 30 / 2 are integer divisions giving 25 and 15 pixels, converted to world half
		// extents for setAsBox.
		float hw = PhysicsScale.toWorld( 50 / 2 ); // half width
		float hh = PhysicsScale.toWorld( 30 / 2 ); // half height
		// The body origin is its centre, so -height/2 reaches the bottom edge and +15 (half the
		// base height) lifts the box so its bottom sits flush with the body's bottom.
		float offsetY = PhysicsScale.toWorld( -this.getHeight() / 2 + 15 ); // vertical offset from the body center
		shape.setAsBox( hw, hh, new Vector2( 0, offsetY ), 0 );
		def.shape = shape;

		// Pixel rectangle of the same 50 by 30 size as the base box, passed as both rectangles of
		// the base fixture's ContactInfo.
		Rectangle rect = new Rectangle( this.getX() - 25, this.getY(), 50, 30 );
		this.body.createFixture( def ).setUserData( new ContactInfo( ContactType.StagePhysic, rect, rect ) );
		// Box2D copies the shape into the fixture, so the shape can be disposed once createFixture
		// has returned.
		shape.dispose();

		this.addActor( this.flagStand );
		this.addActor( this.wave );

		// Placed relative to the flag's own origin, so the animation moves with the actor.
		this.wave.setPosition( this.getWidth() + poleOffset, waveY );
	}
}
