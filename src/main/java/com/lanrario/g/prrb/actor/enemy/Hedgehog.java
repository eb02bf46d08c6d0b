/*
 * Hedgehog is a walking enemy that moves at speed 50 with a three-frame looping animation. It
 * starts with stunned false, and onDefeat does nothing. die pauses the animation and then runs the
 * base death handling.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.util.TextureUtils;

public final class Hedgehog extends EnemyBase {
    private float speed=50;
    private FrameAnimation animation;

    @Override
    public final void onDefeat() {

    }

    public Hedgehog(World world) {
        super(world);

        setSize(40,33);
        setOrigin(Align.center);

        stunned=false;

        moveController.setMoveSpeed(speed);
        TextureRegion hedgehogTexture= TextureUtils.loadRegion("gfx/game/hedgehog.png");
        List<TextureRegion> frames=new ArrayList<TextureRegion>();
        // The sheet is split into three cells, and each cell becomes one frame, 0.08 s long.
        for(int i=0;i<3;i++)
        {
            frames.add(TextureUtils.splitRegion(hedgehogTexture,3,1,i,0));
        }
        animation=new FrameAnimation();
        animation.setFrames(frames,0.08f);
        addActor(animation);
        animation.setPosition(getWidth()/2,getHeight()/2);
        animation.setLoop(true);
    }

    @Override
    public final void die() {
        // The animation is frozen on its current frame before death.
        animation.pause(false);
        super.die();
    }
}
