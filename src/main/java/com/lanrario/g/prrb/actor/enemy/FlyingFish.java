/*
 * A kinematic flying fish that leaps up and drops back when the target comes just behind it.
 * updateInRange clears inRange unless the target is at most range (160) units to the left of the
 * fish. onInRange then starts a timed sequence of velocity actions on a child actor whenever no
 * sequence is running, so the fish leaps again and again while in range. The move controller is
 * removed from the fish's children, and die removes the child actor.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.AssetPaths;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.GameUtils;

public final class FlyingFish extends Enemy {
    private Actor moveActor;
    private FrameAnimation animation;

    public FlyingFish(World world) {
        super(world);

        range = 160;
        animation = GameUtils.createAnimation("gfx/game/flying_fish.png", 2, 1, 0.08f);
        animation.setLoop(true);
        setSize(70, 70);
        setOrigin(Align.center);
        addActor(animation);
        animation.setPosition(getWidth() / 2, getHeight() / 2);
        removeActor(moveController);
    }

    @Override
    public void initBody() {
        super.initBody();
        body.setType(BodyDef.BodyType.KinematicBody);
    }

    @Override
    public void die() {
        if (moveActor != null) {
            moveActor.remove();
            moveActor = null;
        }
        super.die();
    }

    @Override
    protected void updateInRange(float delta) {
        if (inRange) {
            // Leave the range once the target is behind the fish or too far ahead
            if (target.getX() > this.getX() || this.getX() - target.getX() > range) {
                inRange = false;
            }
        }

        // inRange is cleared before the parent update runs, so the parent sees the narrowed range.
        super.updateInRange(delta);
    }

    @Override
    protected void onInRange(float delta) {
        // A new leap starts only after the previous sequence has used up its actions.
        if (moveActor == null || !moveActor.hasActions()) {

            // Create the actor that runs the up and down movement
            if (moveActor == null) {
                moveActor = new Actor();
                addActor(moveActor);
            }

            AudioManager.getInstance().playSound(AssetPaths.flyingFish);
            // The fish rises at 350 for 9/7 s (450 units), then sinks at 100 for 4.5 s (450
            // units), then stops, so each leap ends at its starting height.
            moveActor.addAction(Actions.sequence(
                    velocityAction(0, 350),
                    Actions.delay(9f/7),
                    velocityAction(0, -100),
                    Actions.delay(4.5f),
                    velocityAction(0, 0)
            ));
        }
    }

}
