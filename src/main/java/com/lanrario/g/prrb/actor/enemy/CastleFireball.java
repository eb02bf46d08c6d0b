/*
 * A fireball that cannot be killed and leaps up from below the screen over and over. onInRange
 * reads the move controller's state every frame. While falling, it flips the sprite upside down;
 * once the fireball is fully below the screen, the controller is frozen while delayTimer counts
 * down. After that, the body is moved to just under the screen and jumps again. While rising, the
 * sprite is turned upright and the delay is re-armed. Bullets and death are both ignored.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.util.GameUtils;

public final class CastleFireball extends Enemy {
    private FrameAnimation animation;

    private float delayTimer;
    private float resetDelay = 1.5f;

    public CastleFireball(World world) {
        super(world);
        animation = GameUtils.createAnimation("gfx/game/castle_fireball.png", 5, 4, 0.08f);
        animation.setLoop(true);
        addActor(animation);
        setSize(50, 50);
        setOrigin(Align.center);
        animation.setPosition(getWidth() / 2, getHeight() / 2);

        // Not shootable, so player bullets pass through it.
        shootable = false;
        // 1600 is the launch speed of every leap.
        moveController.setJumpSpeed(1600);
    }

    @Override
    public void initBody() {
        super.initBody();
        body.setType(BodyDef.BodyType.DynamicBody);
        fixture.setSensor(true);
    }

    @Override
    protected void onInRange(float delta) {

        // Falling: flip vertically; once below the screen, wait for the delay and jump again from the bottom
        if (moveController.isFalling()) {
            if (getScaleY() > 0) {
                setScaleY(-1);
            }
            // For the 50-high fireball this threshold is -60, so the whole sprite is off screen
            // before it can relaunch.
            if (getY() < -getHeight() - 10) {
                // delayTimer starts at 0 and scaleY starts at 1, so the first time it drops out of
                // view it relaunches at once. Later falls wait the full 1.5 s.
                if (delayTimer <= 0) {
                    // The controller is unfrozen and reset before the body is moved and tryJump is
                    // called.
                    moveController.setFrozen(false);
                    moveController.resetState();
                    // Keeps the x position and places the body at y -60, converted to world units,
                    // with the angle reset to 0.
                    body.setTransform(body.getPosition().x, PhysicsScale.toWorld(-getHeight() - 10), 0);
                    moveController.tryJump();
                } else {
                    delayTimer -= delta;
                    if (!moveController.isFrozen()) {
                        moveController.setFrozen(true);
                    }
                }
            }
        }
        // Rising again: restore the orientation and restart the delay
        else if (moveController.isJumping()) {
            if (getScaleY() < 0) {
                setScaleY(1);
                // Runs only on the frame the sprite flips upright, so the 1.5 s delay is armed
                // once per leap.
                delayTimer = resetDelay;
            }
        }

    }

    @Override
    public void die() {
        // Never dies
    }

}
