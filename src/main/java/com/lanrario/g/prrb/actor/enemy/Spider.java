/*
 * Spider hangs from a SpiderThread, a black sensor line that is added to the same parent and
 * reaches up from the spider's centre. initBody raises the spider by 250 and gives both bodies one
 * shared, repeating up-and-down velocity. When the target touches the thread, or steps on a
 * hanging spider, detachThread runs: it makes the spider dynamic, removes the thread and the
 * mover, and plays the fall sound. A stomp after that scores, shows the dead frame, destroys the
 * body and fades the actor out. die removes the thread and the mover before the base death runs.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.session.SceneTransition;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class Spider extends Enemy {
    private Image deadImage;
    private FrameAnimation animation;

    // Black sensor line the spider hangs from.
    public final class SpiderThread extends Enemy
    {
        private Image lineImage;
        private Spider spider;

        public SpiderThread(World world)
        {
            super(world);
            // The outer spider is kept so that die can call back detachThread.
            spider=Spider.this;
            this.lineImage=TextureUtils.createBlankImage();
            // The line is 3 wide and one screen tall, and the actor is sized to match it.
            this.lineImage.setSize(3,SceneTransition.screenHeight);
            this.lineImage.setColor(Color.BLACK);

            addActor(this.lineImage);
            setSize(this.lineImage.getWidth(),this.lineImage.getHeight());
            // The thread never walks, so it needs no move controller.
            moveController.remove();
        }

        @Override
        public final void initBody()
        {
            super.initBody();
            body.setType(BodyDef.BodyType.KinematicBody);
            fixture.setSensor(true);
        }

        @Override
        public final void notifyTarget()
        {
            super.notifyTarget();
            // The thread dies on the next queue pass after it is touched, and that drops the
            // spider.
            queueDie();
        }

        @Override
        public final void die()
        {
            // dead is set before the callback, because detachThread calls die on the thread only
            // when it is not dead; this keeps the two from calling each other.
            dead=true;
            lineImage.setVisible(false);
            destroyBody();
            remove();
            spider.detachThread();
        }
    }

    private Actor mover;
    SpiderThread thread;

    @Override
    public final void onStep() {
        // A first stomp on a hanging spider only drops it; only a stomp with no thread kills it.
        if(thread!=null)
        {
            detachThread();
        }
        else {
            reportScore(scoreValue);
            deadImage.setVisible(true);
            animation.setVisible(false);
            destroyBody();
            dead = true;
            // The dead frame stays for 0.5 s, fades over 0.5 s, and then the actor is taken off
            // the stage.
            addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.5f), Actions.removeActor()));
            AudioManager.getInstance().playSound(AssetPaths.enemyKilled);
        }
    }

    // Drops the spider and removes its thread.
    public final void detachThread(){
        // The body type changes only when both the body and the thread exist, but the mover is
        // still cleared and the sound still plays.
        if(body!=null&&thread!=null) {
            body.setType(BodyDef.BodyType.DynamicBody);
            animation.pause(false);
            if(!thread.isDead())thread.die();
            thread = null;
        }

        if(mover!=null)
        {
            mover.remove();
            mover=null;
        }
        AudioManager.getInstance().playSound(AssetPaths.spiderFall);
    }

    @Override
    public final void initBody(){
        // The spider is moved up before super.initBody, so the body is created at the raised
        // position.
        moveBy(0,250);
        super.initBody();
        this.body.setType(BodyDef.BodyType.KinematicBody);
        thread=new SpiderThread(world);
        thread.setTarget(target);
        getParent().addActor(thread);
        // The spider is moved to the top of its parent's draw order, so it draws over the thread
        // it just added.
        this.setZIndex(getParent().getChildren().size);
        // The bottom of the thread sits at the spider's centre, and its screen-tall height runs
        // upward from there.
        thread.setPosition(getX()+getWidth()/2,getY()+getHeight()/2, Align.bottom);
        thread.initBody();
        if(mover==null)
        {
            mover=new Actor();
            addActor(mover);
        }
        mover.clearActions();
        if(mover!=null)mover.remove();
        mover=new Actor();
        addActor(mover);
        // It moves down at 100 for 2.5 s, then up at 100 for 2.5 s, and repeats without end.
        mover.addAction(Actions.repeat(-1, Actions.sequence(velocityAction(0,-100), Actions.delay(2.5f), velocityAction(0,100), Actions.delay(2.5f))));
    }

    @Override
    public final AnimationEndListener velocityAction(final float xVel, final float yVel)
    {
        final Spider spider=this;
        return new AnimationEndListener() {
            @Override
            public final void onAnimationEnd() {
                // The same velocity goes to the thread's body, so the line moves with the spider
                // until it is detached.
                spider.body.setLinearVelocity(PhysicsScale.toWorld(xVel),PhysicsScale.toWorld(yVel));
                if(spider.thread!=null)
                    spider.thread.getBody().setLinearVelocity(PhysicsScale.toWorld(xVel),PhysicsScale.toWorld(yVel));
            }
        };
    }

    @Override
    public final void die(){
        // The thread is removed before the spider; its die calls detachThread, which also clears
        // the mover and plays the fall sound.
        if(thread!=null){thread.die();thread=null;
        }
        if(mover!=null){
            mover.remove();
            mover=null;
        }
        super.die();
    }

    public Spider(World world) {
        super(world);

        setSize(70,50);
        setOrigin(Align.center);

        stunned=true;

        TextureRegion spiderTexture= TextureUtils.loadRegion("gfx/game/spider.png");

        animation= GameUtils.createAnimation(spiderTexture,3,1,0.08f);
        animation.setLoop(true);
        deadImage=new Image(TextureUtils.splitRegion(spiderTexture,3,1,2,0));

        addActor(animation);
        addActor(deadImage);

        deadImage.setVisible(false);

        animation.setPosition(getWidth()/2,getHeight()/2);
        deadImage.setPosition(getWidth()/2,getHeight()/2,Align.center);

        // With no move controller, the spider's only motion comes from the mover's velocity
        // action, or from gravity once it is dynamic.
        moveController.remove();
    }
}
