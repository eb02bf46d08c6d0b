/*
 * A cactus enemy that, while its target is in range, rises out of the ground and sinks back in an
 * endless loop. The constructor builds one SequenceAction: a 2 second opening delay, then a
 * repeating cycle. Each cycle plays a sound if the target is within 1500 units horizontally, moves
 * up, pauses 0.5 s, moves down and pauses 2 s. initBody makes the body a kinematic sensor.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.AssetPaths;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.GameUtils;

public final class Cactus extends Enemy {
    private FrameAnimation animation;
    private SequenceAction sequence;

    public Cactus(World world) {
        super(world);
        sequence = new SequenceAction();

        animation = GameUtils.createAnimation("gfx/game/cactus.png", 4, 3, 0.07f);
        animation.setLoop(true);
        addActor(animation);
        setSize(75, 90);
        animation.setPosition(getWidth() / 2, getHeight() / 2);

        sequence.addAction(Actions.delay(2));

        final Cactus cactus = this;
        // repeat(-1) loops forever. getHeight() is read here, after setSize(75, 90), so each cycle
        // moves up by 100 over 1 s and down by 100 over 1 s, ending where it started.
        sequence.addAction(Actions.repeat(-1, Actions.sequence(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // Reads target with no null check, so target must be set before the first cycle
                // runs, which is 2 s of in-range time after construction.
                float distance = Math.abs(cactus.getX() - cactus.target.getX());
                if (distance < 1500) {
                    // Play the sound only when the target is near
                    AudioManager.getInstance().playSound(AssetPaths.cactus);
                }

            }
        }, Actions.moveBy(0, getHeight() + 10, 1), Actions.delay(0.5f), Actions.moveBy(0, -10-getHeight(), 1), Actions.delay(2))));
        // The sequence is never added with addAction, so it advances only through onInRange.
        sequence.setActor(this);
    }

    @Override
    protected void onInRange(float delta) {
        sequence.act(delta);
    }

    @Override
    public void initBody() {
        super.initBody();
        // As a sensor it reports contacts without physically blocking anything, and the kinematic
        // type keeps gravity from pulling it.
        fixture.setSensor(true);
        body.setType(BodyDef.BodyType.KinematicBody);
        syncWithBody = false;
    }
}
