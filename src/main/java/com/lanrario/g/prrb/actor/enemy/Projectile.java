package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.g.prrb.session.SceneTransition;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.callback.Condition;

/**
 * Enemy that flies left at a constant speed and ignores terrain.
 */
public final class Projectile extends Enemy {

    public Projectile(World world) {
        super(world);
        setSize(30, 30);
        setOrigin(Align.center);
        // Drop the edge sensor, because the body velocity set in initBody drives the motion.
        edgeSensor.remove();

        final Projectile projectile = this;
        addCondition(new Condition() {
            @Override
            public boolean isMet() {
                // True once the projectile is a screen width behind the target
                return projectile.getX() < projectile.target.getX() - SceneTransition.screenWidth;
            }
        });
    }

    @Override
    public void initBody() {
        super.initBody();
        body.setType(BodyDef.BodyType.KinematicBody);
        fixture.setSensor(true);
        // The speed is 600 pixels per second, converted to physics units.
        body.setLinearVelocity(PhysicsScale.toWorld(-600), 0);
    }

    @Override
    public void onStep() {
        // Being stepped on kills it the same way as any other death.
        die();
    }

    @Override
    public void die() {
        // The combo count is lowered only while active2 is set.
        if (active2) {
            super.die();
            GameState.comboCount--;
        }
    }
}
