/*
 * A chain hazard that spins without end around a pivot at the centre of its actor. initBody()
 * turns the chain's body into a dynamic sensor and shifts it up by half the actor's height. It
 * then pins the body with a revolute joint to a small kinematic circle body placed at the actor's
 * centre. act() sets the angular velocity each frame, and the constructor picks a random
 * direction, clockwise or counterclockwise, at 1.2 radians per second.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.util.RandomUtil;
import p.sunmes.les.util.TextureUtils;

public final class SwingChain extends Enemy {

    private float spinSpeed;

    public SwingChain(World world) {
        super(world);
        spinSpeed = -1.2f;

        Image image = TextureUtils.createImage("gfx/game/chain.png");
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
        shootable = false;
        fixedRotation = false;
        // One of the two random outcomes flips the spin direction.
        if (RandomUtil.nextInt(2) == 1)
            spinSpeed = 1.2f;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Set after each base update so the chain keeps spinning at exactly spinSpeed.
        body.setAngularVelocity(spinSpeed);
    }

    @Override
    public void initBody() {
        super.initBody();
        body.setType(BodyDef.BodyType.DynamicBody);
        fixture.setSensor(true);
        fixture.setDensity(1);
        // Recompute mass from the new density so the dynamic body moves correctly on its joint.
        body.resetMassData();
        // Raise the body's centre half the actor's height above the pivot so the chain turns about
        // a point away from its middle.
        body.setTransform(body.getPosition().x,
                body.getPosition().y + PhysicsScale.toWorld(getHeight() / 2), 0);

        // Kinematic pivot the chain rotates around
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        def.position.set(PhysicsScale.toWorld(getX() + getWidth() / 2),
                PhysicsScale.toWorld(getY() + getHeight() / 2));
        def.fixedRotation = false;

        FixtureDef fd = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(PhysicsScale.toWorld(5));
        fd.shape = shape;
        // Density has no effect on the kinematic pivot's motion, so the pivot stays where it is
        // placed.
        fd.density = 10;

        Body base = world.createBody(def);
        base.createFixture(fd);
        shape.dispose();

        RevoluteJointDef jointDef = new RevoluteJointDef();
        // The anchor is the pivot's centre, so the chain rotates about that point.
        jointDef.initialize(base, body, base.getWorldCenter());
        jointDef.enableLimit = true;
        world.createJoint(jointDef);
    }

    @Override
    public void die() {

    }

}
