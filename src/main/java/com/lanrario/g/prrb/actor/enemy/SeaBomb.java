/*
 * A kinematic sea mine that bobs up and down and blows up when it notifies its target. initBody
 * starts the bobbing loop on a fresh child actor. notifyTarget queues death. die swaps the still
 * bomb image for an explosion animation, plays the sound and raises the kill count. The
 * animation's end listener then destroys the mine, so removal waits for the explosion to finish.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.session.GameState;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class SeaBomb extends Enemy {

    private Image bombImage;
    private FrameAnimation animation;
    private Actor moveActor;

    public SeaBomb(World world) {
        super(world);
        animation = GameUtils.createAnimation("gfx/game/sea_bomb.png", 5, 1, 1, 4, 0.08f);
        // The still bomb is column 0 of a 5-by-1 split of the same sheet as the animation.
        bombImage = new Image(TextureUtils.splitFrame(TextureUtils.loadRegion("gfx/game/sea_bomb.png"), 5, 1, 0, 0));
        setSize(70, 70);
        addActor(animation);
        animation.setPosition(getWidth() / 2, getHeight() / 2);
        // The animation is prepared to run once, paused and hidden, and kept after it ends, so it
        // shows only when die calls play().
        animation.setLoop(false);
        animation.pause(false);
        animation.setVisible(false);
        animation.setRemoveOnEnd(false);

        final SeaBomb seaBomb = this;
        animation.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                seaBomb.destroy();
            }
        });

        addActor(bombImage);
        bombImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        // Motion comes from velocity actions, not the move controller.
        removeActor(moveController);
    }

    @Override
    public void initBody() {
        super.initBody();
        body.setType(BodyDef.BodyType.KinematicBody);

        if (moveActor != null)
            moveActor.remove();
        moveActor = new Actor();
        addActor(moveActor);

        // Example: it rises at 10 for 2 s (20 units), then sinks at 10 for 2 s (20 units), so each
        // 4 s cycle ends where it began.
        moveActor.addAction(Actions.repeat(-1, Actions.sequence(
                velocityAction(0, 10),
                Actions.delay(2.0f),
                velocityAction(0, -10),
                Actions.delay(2.0f)
        )));
    }

    @Override
    public void notifyTarget() {
        super.notifyTarget();

        // Touching the target both runs the parent's notification and queues the mine's own death.
        queueDie();
    }

    @Override
    public void die() {
        // Marked dead before the body is destroyed and the bobbing actor is removed, so no further
        // motion is applied.
        dead = true;
        moveController.resetState();
        destroyBody();
        if (moveActor != null) {
            moveActor.remove();
            moveActor = null;
        }

        // Plays the animation for "explosion"
        bombImage.setVisible(false);
        animation.setVisible(true);
        animation.play();
        AudioManager.getInstance().playSound(AssetPaths.explosion);
        // An explosion raises the kill count.
        GameState.killCount++;
    }

}
