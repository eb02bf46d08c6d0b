/*
 * Enemy projectile whose sensor body passes through terrain. The constructor removes the move
 * controller and registers a removal check. launch must run after the position and target are set,
 * because it builds the body and computes the velocity from the gap between the two centres. Being
 * stepped on routes to die, which acts only while shootable is set.
 */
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
 * Enemy shot that flies at a constant speed, or in an arc when falling, and ignores terrain.
 */
public final class Bullet extends Enemy {

    public Bullet(World world) {
        super(world);
        setSize(30, 30);
        setOrigin(Align.center);
        // Drop the move controller, because the body velocity set in initBody drives the motion.
        moveController.remove();

        // Captured for the anonymous condition, which reads the position and the target afresh at
        // each check.
        final Bullet projectile = this;
        removeWhen(new Condition() {
            @Override
            public boolean check() {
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

    private boolean tracking;
    private boolean falling;

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public void setFalling(boolean falling) {
        this.falling = falling;
    }

    /**
     * Builds the body where the bullet stands. Tracking aims at the target's centre; falling
     * lobs it under gravity so that its arc meets that centre.
     */
    public void launch() {
        initBody();
        // The default is a straight shot to the left at 600 pixels per second.
        float vx = -600, vy = 0;
        float dx = target.getX() + target.getWidth() / 2 - (getX() + getWidth() / 2);
        float dy = target.getY() + target.getHeight() / 2 - (getY() + getHeight() / 2);
        // A dynamic body lets gravity act; without tracking, it keeps the straight leftward start
        // and drops as it goes.
        if (falling) {
            body.setType(BodyDef.BodyType.DynamicBody);
            if (tracking) {
                vx = dx < 0 ? -600 : 600;
                // The time to cover the horizontal gap at 600 px/s, floored at 0.1 s so a target
                // straight above or below does not divide by zero; dx = -300 gives t = 0.5.
                float t = Math.max(Math.abs(dx) / 600, 0.1f);
                // Solves dy = vy*t + g*t*t/2 for vy, with g the world gravity in pixels, so the
                // arc crosses the target's centre after t seconds; with dy = 0 this leaves -g*t/2,
                // which rises and comes back level.
                vy = dy / t - PhysicsScale.toPixels(PhysicsScale.gravity) * t / 2;
            }
        } else if (tracking) {
            // The direction is normalised and scaled to 600, with the length floored at 1 for
            // coinciding centres; dx = -300 and dy = 400 give length 500 and a velocity of (-360,
            // 480).
            float len = Math.max((float) Math.sqrt(dx * dx + dy * dy), 1);
            vx = 600 * dx / len;
            vy = 600 * dy / len;
        }
        body.setLinearVelocity(PhysicsScale.toWorld(vx), PhysicsScale.toWorld(vy));
    }

    @Override
    public void onStep() {
        // Being stepped on kills it the same way as any other death.
        die();
    }

    @Override
    public void die() {
        // The kill count is lowered only while shootable is set.
        if (shootable) {
            super.die();
            GameState.killCount--;
        }
    }
}
