/*
 * A frog that hops in repeated jumps while in range. It draws one of five frames cut from a single
 * strip, and showFrame keeps exactly one of them visible. onInRange uses the frame index and
 * waitTimer as a state machine: from frame 0 it turns if needed and shows frame 1, and from frame
 * 1 it hops. The move controller's listeners show frame 2 while rising and frame 3 while falling.
 * On landing they return it to frame 0 with a 1 s wait. Being stepped on shows frame 4, pushes the
 * frog down and fades it out once it is on the ground.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.util.TextureUtils;

public final class Frog extends Enemy {

    /**
     * Indexed by column in the strip. The index last shown is kept in frame.
     */
    private Actor[] frames;
    private float hopSpeed;
    private float jumpSpeed;

    /**
     * idleTime is the pause after each landing. waitTimer is the countdown that onInRange consumes
     * before acting on frame.
     */
    float idleTime;
    float waitTimer;

    private int frame;
    private float jumpDelay;

    public Frog(final World world) {
        super(world);

        frames = new Actor[5];
        hopSpeed = 400;
        jumpSpeed = 550;
        idleTime = 1;
        stunned = true;
        jumpDelay = 0.3f;

        TextureRegion baseImage = TextureUtils.loadRegion("gfx/game/frog.png");
        for (int i = 0; i < frames.length; i++) {
            // Each image is column i of a 5-by-1 split of the same texture.
            Image frame = new Image(TextureUtils.splitFrame(baseImage, 5, 1, i, 0));
            frame.setPosition(-7, -12);
            addActor(frame);
            frames[i] = frame;
        }
        setSize(84, 63);
        setOrigin(Align.center);

        showFrame(0);
        moveController.setJumpEnabled(true);
        moveController.setTrackLanding(true);
        moveController.setJumpSpeed(jumpSpeed);

        final Frog frog = this;

        // Show the jumping frames depending on vertical movement
        moveController.setJumpListener(new Callback() {
            @Override
            public void call() {
                if (!frog.dead) {
                    frog.showFrame(2);
                }
            }
        });
        moveController.setFallListener(new Callback() {
            @Override
            public void call() {
                if (!frog.dead) {
                    frog.showFrame(3);
                }
            }
        });
        // After landing return to the original state with an additional wait
        moveController.setIdleListener(new Callback() {
            @Override
            public void call() {
                if (!frog.dead) {
                    // Zeroing the move speed ends the hop's horizontal travel on landing.
                    frog.moveController.setMoveSpeed(0);
                    frog.waitTimer = frog.idleTime;
                    frog.showFrame(0);
                }
            }
        });

    }

    /**
     * An index outside 0 to 4 hides every frame but is still stored, which leaves onInRange only
     * counting down waitTimer.
     */
    public void showFrame(int index) {
        for (int i = 0; i < frames.length; i++) {
            frames[i].setVisible(false);
            if (i == index) {
                frames[i].setVisible(true);
            }
        }
        frame = index;
    }

    @Override
    protected void onInRange(float delta) {
        if (waitTimer > 0) {
            waitTimer -= delta;
        } else if (frame == 0) {
            turnIfPassed(); // turn only when idle
            showFrame(1);
            waitTimer = jumpDelay;
        } else if (frame == 1) {
            // hopSpeed (400) is the horizontal speed of the hop.
            moveController.setMoveSpeed(hopSpeed);
            // frame stays 1 until the jump listener switches it to 2, so a failed tryJump is
            // retried on each later frame.
            moveController.tryJump();
        }
    }

    @Override
    public void die() {
        // Shows the dead frame before the parent's death handling runs.
        showFrame(4);
        super.die();
    }

    @Override
    public void onStep() {
        // The listeners check dead, so setting it here stops later jump, fall or land events from
        // replacing frame 4.
        dead = true; // don't die twice
        showFrame(4);
        moveController.stopRising(); // Stop upward movement
        if (!moveController.isIdle()) { // Apply a slight downward force to get the frog to settle down on ground
            body.setLinearVelocity(0, -0.1f);
            moveController.fall();
        }
        // Scores at the moment of the stomp, not when the frog is removed.
        reportScore(scoreValue);

        final Frog frog = this;

        // Fade the frog out when it actually hits the ground
        addAction(Actions.sequence(
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (frog.moveController.isIdle()) {
                            frog.destroyBody();
                            return true;
                        }
                        return false;
                    }
                },
                Actions.delay(0.4f),
                Actions.fadeOut(0.3f),
                Actions.removeActor()
        ));
    }

}
