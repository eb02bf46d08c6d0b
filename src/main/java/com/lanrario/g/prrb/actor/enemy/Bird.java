/*
 * Bird is an enemy that hovers in place on a kinematic sensor body and is killed by the first
 * stomp. A child actor, mover, carries a repeating action that flips the body's vertical velocity.
 * die removes that mover and swaps the flapping animation for a still frame. The bird starts
 * stunned and has no move controller.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import com.lanrario.g.prrb.actor.entity.Enemy;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class Bird extends Enemy {
    private FrameAnimation animation;
    private Image staticImage;
    private Actor mover;

    @Override
    public final void onStep() {
        die();
    }

    @Override
    public final void initBody(){
        super.initBody();
        // Kinematic, so gravity does not pull it down, and a sensor fixture reports contacts
        // without pushing other bodies.
        this.body.setType(BodyDef.BodyType.KinematicBody);
        fixture.setSensor(true);
        // initBody can run again on a live bird, so the old mover is dropped first; otherwise two
        // repeating actions would both set the velocity.
        if(mover!=null)mover.remove();
        mover=new Actor();
        addActor(mover);
        // Loops forever: it rises at 100 for 2.2 s, then falls at 100 for 2.2 s, so each 4.4 s
        // cycle ends near its start height.
        mover.addAction(Actions.repeat(-1, Actions.sequence(velocityAction(0,100), Actions.delay(2.2f), velocityAction(0,-100), Actions.delay(2.2f))));
    }

    @Override
    public final void die(){
        // The mover goes before super.die so that no further velocity changes run on a dead bird.
        if(mover!=null){
            mover.remove();
            mover=null;
        }
        super.die();
        staticImage.setVisible(true);
        animation.setVisible(false);
    }

    public Bird(World world) {
        super(world);

        stunned=true;

        animation=GameUtils.createAnimation("gfx/game/vbird.png",5,3,0.08f);

        // The still frame is cell 4 of the same five-cell sheet that the animation uses.
        staticImage=new Image(TextureUtils.splitRegion(TextureUtils.loadRegion("gfx/game/vbird.png"),5,1,4,0));

        setSize(70,50);
        addActor(animation);
        animation.setPosition(getWidth()/2,getHeight()/2+13);
        animation.setLoop(true);

        addActor(staticImage);
        staticImage.setPosition(getWidth()/2,getHeight()/2,Align.center);
        // It is raised by 13 like the animation, so the two frames line up when they are swapped.
        staticImage.moveBy(0,13);
        staticImage.setVisible(false);
        // It flies and never walks, so it has no move controller.
        removeActor(moveController);
    }
}
