/*
 * A bird that patrols left and right and, while its target is in range, alternates between a
 * dropping phase and a flying phase. The phases share two countdowns. Dropping counts eggTimer
 * down, spawns an Egg at zero, then switches to flying with flapTimer set to eggInterval. Flying
 * counts flapTimer down and switches back with eggTimer set to eggDelay. The visible animation,
 * fly or drop, tracks the phase, and die() swaps both for a still dead frame and removes the
 * patrol helper.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.AssetPaths;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class BirdEnemy extends Enemy {

    /**
     * Helper actor carrying the endless patrol loop; kept so initBody can clear it and die can
     * remove it.
     */
    private Actor patrolActor;
    private FrameAnimation flyAnim;
    private FrameAnimation dropAnim;
    private Image deadImage;

    private boolean dropping;
    private float flapTimer;
    private float eggTimer;
    private float eggInterval;
    private float eggDelay;

    public BirdEnemy(World world) {
        super(world);
        stunned = true;
        // eggInterval is the seconds spent flying between drops (1.5); eggDelay is the seconds
        // spent in the dropping pose before the egg falls (1).
        eggInterval = 1.5f;
        eggDelay = 1f;

        TextureRegion tex = TextureUtils.loadRegion("gfx/game/bird.png");
        flyAnim = GameUtils.createAnimation(tex, 2, 5, 0, 3, .08f);
        dropAnim = GameUtils.createAnimation(tex, 2, 5, 4, 6, .08f);
        // The dead frame is one cell cut from the same sheet as both animations.
        deadImage = new Image(TextureUtils.getSubRegion(tex, 2, 5, 1, 4));

        addActor(flyAnim);
        addActor(dropAnim);
        addActor(deadImage);

        setSize(100, 45);
        setOrigin(Align.center);

        flyAnim.setPosition(getWidth() / 2, getHeight() / 2);
        dropAnim.setPosition(getWidth() / 2, getHeight() / 2);
        deadImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        flyAnim.setVisible(false);
        deadImage.setVisible(false);
        // Starting in the dropping phase with eggTimer at 0 makes the first in-range frame release
        // an egg at once.
        dropping = true;
        // With the controller removed, the patrol velocities from initBody are what move the bird.
        moveController.remove();
    }

    @Override
    public void onStep() {
        die();
    }

    @Override
    public void die() {
        flyAnim.setVisible(false);
        dropAnim.setVisible(false);
        deadImage.setVisible(true);

        if (patrolActor != null) {
            patrolActor.remove();
            patrolActor = null;
        }
        super.die();
    }

    @Override
    public void initBody() {
        super.initBody();
        body.setType(BodyDef.BodyType.KinematicBody);
        fixture.setSensor(true);
        // The helper is made once and its actions cleared, so a second initBody restarts the
        // patrol instead of running two loops.
        if (patrolActor == null) {
            patrolActor = new Actor();
            addActor(patrolActor);
        }
        patrolActor.clearActions();

        // Patrol left and right, flipping the sprite to face the direction
        final BirdEnemy self = this;
        // One cycle moves left at 100 with scaleX 1, waits 2 s, then moves right at 100 mirrored
        // with scaleX -1 and waits 2 s. The repeat count -1 loops it forever.
        patrolActor.addAction(Actions.repeat(-1,
                Actions.sequence(velocityAction(-100, 0), new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        self.setScaleX(1);
                    }
                }, Actions.delay(2), velocityAction(100, 0), new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        self.setScaleX(-1);
                    }
                }, Actions.delay(2))));
    }

    @Override
    protected void onInRange(float delta) {
        if (dropping) {
            if (eggTimer <= 0) {
                // Without a parent no egg is spawned and dropping stays set, so the drop is tried
                // again next frame.
                if (getParent() != null) {
                    AudioManager.getInstance().playSound(AssetPaths.birdStone);

                    {
                        Egg egg = new Egg(world);
                        getParent().addActor(egg);
                        egg.setTarget(target);
                        // The egg's centre goes to the bird's left edge when mirrored and to its
                        // right edge otherwise. For example, a bird at x 300 with width 100 puts
                        // the egg at 300 when mirrored and 400 when not.
                        egg.setPosition(getX() + (getScaleX() < 0 ? 0 : getWidth()), getY(),
                                Align.center);
                        egg.initBody();
                        dropping = false;
                        flyAnim.setVisible(true);
                        dropAnim.setVisible(false);
                        flapTimer = eggInterval;
                    }
                }
            } else {
                eggTimer -= delta;
            }
        } else {
            // Flying phase: once flapTimer runs out, show the drop pose and wait eggDelay before
            // the next egg.
            if (flapTimer <= 0) {
                dropping = true;
                flyAnim.setVisible(false);
                dropAnim.setVisible(true);
                eggTimer = eggDelay;
            } else {
                flapTimer -= delta;
            }
        }
    }

}
