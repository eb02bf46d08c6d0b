/*
 * A flying enemy that waits until its target is within reach, follows the target's height in three
 * short steps, then dashes left. Its body is a kinematic sensor, so it moves only by the
 * velocities it is given and reports contacts without colliding. The constructor removes the move
 * controller, so the attack sequence queued on a helper actor in onInRange is what moves the bee.
 * die() removes that helper so no queued step keeps steering the body, and onStep leads straight
 * to die().
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.session.SceneTransition;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.callback.Condition;
import p.sunmes.les.util.GameUtils;

public final class BeeEnemy extends Enemy {
    private Actor attackActor;
    private FrameAnimation beeAnim;

    public BeeEnemy(final World world) {
        super(world);
        stunned = true;
        // The reach is measured only leftward from the bee; see updateInRange.
        range = 450;

        beeAnim = GameUtils.createAnimation("gfx/game/bee.png", 7,
                5, .08f);
        beeAnim.setLoop(true);

        setSize(70, 60);
        setOrigin(Align.center);
        addActor(beeAnim);
        beeAnim.setPosition(getWidth() / 2, getHeight() / 2);

        // With the controller gone, the velocities set in onInRange are the bee's only motion.
        removeActor(moveController);

        final BeeEnemy self = this;
        removeWhen(new Condition() {
            @Override
            public boolean check() {
                // True once the bee is a full screen width left of its target. For example, with
                // the target at x 1500 and a screen width of 800, this holds for any bee x below
                // 700.
                return self.getX() < self.target.getX() - SceneTransition.screenWidth;
            }
        });
    }

    @Override
    public void initBody() {
        super.initBody();
        body.setType(BodyDef.BodyType.KinematicBody);
        // Kinematic plus sensor: the body ignores gravity and collisions but still reports
        // contacts.
        fixture.setSensor(true);
    }

    @Override
    public boolean acceptsContact(ContactInfo contact) {
        // Player contacts are always accepted and enemy bullets and monsters always ignored; every
        // other type falls back to the base rule.
        switch (contact.type) {
            case Player:
                return true;
            case EnemyBullet:
            case EnemyMonster:
                return false;
            default:
                return super.acceptsContact(contact);
        }
    }

    @Override
    public void onStep() {
        die();
    }

    @Override
    public void die() {
        // Dropping the helper also drops its pending action sequence, so no later step sets the
        // velocity of a dead bee.
        if (attackActor != null) {
            attackActor.remove();
            attackActor = null;
        }
        super.die();
    }

    @Override
    protected void updateInRange(float delta) {
        // Range is cleared when the target is to the right of the bee or more than range units to
        // its left. For example, with the bee at 1000 and the target at 500 the gap is 500, which
        // exceeds 450, so inRange clears before the base update runs.
        if (inRange && (target.getX() > getX() || getX() - target.getX() > range)) {
            inRange = false;
        }
        super.updateInRange(delta);
    }

    @Override
    protected void onInRange(float delta) {
        // The attack is queued only while no helper exists, so repeated in-range frames don't
        // stack sequences.
        if (attackActor == null) {
            if (attackActor == null) {
                attackActor = new Actor();
                addActor(attackActor);
            }

            final BeeEnemy self = this;

            // Follow the target's height a few times, then dash forward
            attackActor.addAction(Actions
                    .sequence(
                            Actions.repeat(3, Actions.sequence(new AnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    // The vertical speed is five times the height gap: a target 40
                                    // units above gives dy 200 before conversion to physics units.
                                    // The body may already be gone, hence the null check.
                                    float dy = (self.target.getY() - self.getY()) * 5;
                                    if (self.body != null)
                                        self.body.setLinearVelocity(0,
                                                PhysicsScale.toWorld(dy));
                                }

                            }, Actions.delay(.2f))), Actions.delay(.5f),
                            velocityAction(-950, 0)));
        }
    }

}
