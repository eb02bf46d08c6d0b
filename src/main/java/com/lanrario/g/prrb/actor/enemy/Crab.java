package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.util.GameUtils;

/**
 * Small ground enemy with an 80 by 30 box that walks at speed 100 through its move controller. Its
 * animation loops until death.
 */
public final class Crab extends EnemyBase {
    private FrameAnimation animation;

    public Crab(final World world) {
        super(world);
        moveController.setMoveSpeed(100);
        setSize(80, 30);
        setOrigin(Align.center);
        animation = GameUtils.createAnimation("gfx/game/crab.png", 5, 3, 0.08f);
        addActor(animation);
        animation.setPosition(getWidth() / 2, getHeight() - 10);
        animation.setLoop(true);
    }

    @Override
    public void die() {
        // Pause the animation before the base death logic runs.
        animation.pause(false);
        super.die();
    }
}
