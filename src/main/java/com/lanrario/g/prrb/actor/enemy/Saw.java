/*
 * A spinning saw blade that is not shootable and never dies. Its image turns a full -360 degrees
 * every 2 s forever, and the body may rotate because fixedRotation is false. initBody replaces the
 * parent's body with a kinematic sensor circle sized from the actor's width, so the saw reports
 * contacts without pushing anything.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.util.TextureUtils;

public final class Saw extends Enemy {

    public Saw(World world) {
        super(world);

        Image rotImage = TextureUtils.loadImage("gfx/game/saw.png");
        addActor(rotImage);
        // The actor takes the image's size, so the hit circle follows the texture's width.
        setSize(rotImage.getWidth(), rotImage.getHeight());

        shootable = false;
        fixedRotation = false;
        rotImage.setOrigin(Align.center);
        rotImage.addAction(Actions.repeat(-1, Actions.rotateBy(-360, 2)));
    }

    @Override
    public void initBody() {
        // Destroys any earlier body first, so calling initBody again leaves only one body in the
        // world.
        if (body != null) {
            world.destroyBody(body);
        }
        bounds.set(getX(), getY(), getWidth(), getHeight());
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.fixedRotation = fixedRotation;
        // The radius is half the width in world units. Both center offsets use this radius, so the
        // circle fills the box only when height equals width.
        float circleRadius = PhysicsScale.toWorld(getWidth()) / 2;
        Vector2 center = new Vector2(
                PhysicsScale.toWorld(getX()) + circleRadius,
                PhysicsScale.toWorld(getY()) + circleRadius);
        bodyDef.position.set(center);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.restitution = 0;
        fixtureDef.isSensor = true;
        CircleShape bodyShape = new CircleShape();
        bodyShape.setRadius(circleRadius);
        fixtureDef.shape = bodyShape;
        body = world.createBody(bodyDef);
        fixture = body.createFixture(fixtureDef);
        // The contact info goes on the fixture's user data, the same as the parent's fixture.
        fixture.setUserData(contact);
        // Box2D copies the shape into the fixture, so it can be disposed once the fixture exists.
        bodyShape.dispose();
    }

    @Override
    public void die() {
        // Never dies
    }
}
