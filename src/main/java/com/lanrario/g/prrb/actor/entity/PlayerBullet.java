/*
 * Player fireball, a small dynamic circle whose horizontal speed is forced on every act, which
 * bounces on top of ground and explodes on any other ground contact. createBody must run first,
 * because launch and act use the body and the facing direction. handleGround is the collision
 * entry: it compares the Y saved at the last move with the ground's top. explode swaps the flying
 * image for the one-shot explosion; the body goes on the next act and the actor when the frames
 * end.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.util.PhysicsScale;

import java.util.ArrayList;
import java.util.List;

import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.callback.Condition;
import p.sunmes.les.util.TextureUtils;

/**
 * Player projectile. It holds a constant horizontal speed, bounces when it lands on top of ground
 * and explodes on other ground contact.
 */
public final class PlayerBullet extends PhysicsActor {
    private Image image;
    private FrameAnimation animation;
    /**
     * Y saved at the most recent position change, read by handleGround.
     */
    private float lastY;
    private boolean facingLeft;
    /**
     * Pixels per second, reapplied on every act.
     */
    private float runSpeed = 1200;
    /**
     * Upward pixels per second given on each bounce.
     */
    private float bounceSpeed = 1011;

    public PlayerBullet(World world) {
        super(world);
        contact.type = ContactType.PlayerBullet;
        TextureRegion sheet = TextureUtils.loadRegion("gfx/game/flame_bullet.png");

        // Frame 0 is the flying image. Frames 1-3 are the explosion, hidden and paused until
        // explode.
        image = new Image(TextureUtils.getFrame(sheet, 4, 1, 0, 0));
        List<TextureRegion> frames = new ArrayList<TextureRegion>();
        frames.add(TextureUtils.getFrame(sheet, 4, 1, 1, 0));
        frames.add(TextureUtils.getFrame(sheet, 4, 1, 2, 0));
        frames.add(TextureUtils.getFrame(sheet, 4, 1, 3, 0));

        animation = new FrameAnimation();
        // Three frames at 0.1 s each make an explosion of about 0.3 s.
        animation.setFrames(frames, 0.10f);
        setSize(16, 16);
        addActor(image);
        image.moveBy(-9, -4);
        addActor(animation);
        // The explosion sits at the actor's centre, (8, 8) for 16x16.
        animation.setPosition(getWidth() / 2, getHeight() / 2);
        animation.setVisible(false);
        animation.setLoop(false);
        animation.pause(false);
        final PlayerBullet bullet = this;

        // The end of the explosion destroys the bullet. A bullet falling below y -100 is removed
        // instead.
        animation.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                bullet.destroy();
            }
        });

        removeWhen(new Condition() {
            @Override
            public boolean check() {
                return bullet.getY() < -100;
            }
        });
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        // Saved on every move so handleGround can tell which side the bullet came from.
        lastY = this.getY();
    }

    public void handleGround(Rectangle bounds) {
        // If the last position was above the ground's top, the bullet came from above and bounces.
        // Otherwise it explodes, and its contact is ignored so it cannot hit again.
        if(lastY > bounds.y + bounds.height) {
            launch(true);
        } else {
            explode();
            this.getContact().ignored = true;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Horizontal speed is forced every frame so collisions cannot slow it. Vertical motion is
        // left to gravity.
        if(body != null) {
            body.setLinearVelocity(
                    PhysicsScale.toWorld(facingLeft ? -runSpeed : runSpeed)
                    , body.getLinearVelocity().y);
        }
    }

    /**
     * Replaces any existing body. The circle radius is half the width (8 px for 16 px). Gravity
     * scale 5 gives a steep arc between bounces.
     */
    public void createBody(boolean facingLeft) {
        if(body != null) {
            // The old body is destroyed first, so a second createBody leaves no orphan body.
            world.destroyBody(body);
        }

        bounds.set(getX(), getY(), getWidth(), getHeight());

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.fixedRotation = this.fixedRotation;

        float hw = PhysicsScale.toWorld(getWidth()) / 2;
        float hh = PhysicsScale.toWorld(getHeight()) / 2;
        // The body position is the centre in world units, the actor's bottom-left plus half its
        // size.
        bodyDef.position.set(PhysicsScale.toWorld(getX()) + hw,
                PhysicsScale.toWorld(getY()) + hh);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.friction = 0;
        // Zero restitution means bounces come only from launch(true), not from the physics.
        fixtureDef.restitution = 0;

        CircleShape shape = new CircleShape();
        shape.setRadius(hw);
        fixtureDef.shape = shape;

        body = world.createBody(bodyDef);
        fixture = body.createFixture(fixtureDef);
        fixture.setUserData(contact);
        shape.dispose();
        // Continuous collision keeps the fast bullet from tunnelling through thin ground.
        body.setBullet(true);
        fixture.setRestitution(0);
        fixture.setDensity(0.3f);
        // Density is set after the fixture exists, so the mass must be recomputed for it to apply.
        body.resetMassData();
        body.setGravityScale(5);

        this.facingLeft = facingLeft;
    }

    public void explode() {
        // A visible explosion means the bullet is already exploding, so repeat calls are ignored.
        if(animation.isVisible()) {
            return;
        }

        // Hides the flying image and starts the explosion; the end listener set in the constructor
        // then destroys the actor.
        image.setVisible(false);
        this.animation.setVisible(true);
        animation.play();

        final PlayerBullet bullet = this;
        // The physics body is removed while the explosion animation plays. The actor itself is
        // destroyed at the animation's end.
        addAction(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        bullet.destroyBody();
                    }
                });
    }

    /**
     * Requires createBody first, since body is null until then.
     */
    public void launch(boolean bounce) {
        // true gives an upward bounce of 1011. false zeroes vertical speed.
        body.setLinearVelocity(PhysicsScale.toWorld(facingLeft ? -runSpeed : runSpeed), PhysicsScale.toWorld(bounce ? bounceSpeed : 0));
    }
}
