/*
 * Snail walks until step() reaches onStep, which scores 100, plays the kill sound and turns the
 * snail into a still shell for shellDuration seconds. act counts that timer down and brings back
 * the walker if the shell is still idle. notifyTarget on a still shell launches a slide at
 * slideSpeed. A call to step() on any shell calls die. While sliding, checkCollision queues death
 * for the enemies it touches, but it sets shelled snails sliding too. The base ledge check is
 * skipped during a slide.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.AssetPaths;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.TextureUtils;

public final class Snail extends EnemyBase {
    private float walkSpeed=50;
    private float slideSpeed=600;
    private float shellDuration=3;
    /**
     * Seconds left before a still shell walks again; a value of 0 or less means no revert is
     * pending.
     */
    private float shellTimer=0;
    private boolean shelled;
    private boolean sliding;
    private FrameAnimation animation;
    private Image shellImage;

    public Snail(World world) {
        super(world);

        stunned=true;

        moveController.setMoveSpeed(walkSpeed);
        TextureRegion snailTexture= TextureUtils.loadRegion("gfx/game/snail.png");
        List<TextureRegion> frames=new ArrayList<TextureRegion>();
        for(int i=0;i<4;i++)
        {
            frames.add(TextureUtils.splitRegion(snailTexture,5,1,i,0));
        }
        animation=new FrameAnimation();
        animation.setFrames(frames,0.08f);
        shellImage=new Image(TextureUtils.splitRegion(snailTexture,5,1,4,0));
        addActor(animation);
        addActor(shellImage);
        animation.setPosition(getWidth()/2,getHeight()/2);
        animation.setLoop(true);

        shellImage.setPosition(getWidth()/2,getHeight()/2,Align.center);
        shellImage.setVisible(false);
    }

    @Override
    public final void checkCollision(Enemy otherEnemy)
    {
        // A sliding shell kills what it hits; otherwise the base collision handling runs.
        if(sliding)
        {
            if(otherEnemy instanceof  Snail){
                Snail snail=(Snail)otherEnemy;
                if(snail.shelled)
                {
                    if(!snail.sliding)
                    {
                        snail.startSlide();
                        // This replaces the facing that startSlide chose from the target's
                        // position with the negation of this snail's isFacingRight.
                        snail.getMoveController().setFacing(!moveController.isFacingRight());
                    }
                    // When a shell hits a shell, the base collision runs and the kill below is
                    // skipped, whether or not the other one was already sliding.
                    super.checkCollision(otherEnemy);
                    return;
                }
            }
            // Any enemy other than a shelled snail is queued to die, and this snail's velocity is
            // frozen; sliding stays true.
            otherEnemy.queueDie();
            freezeVelocity();
        }
        else super.checkCollision(otherEnemy);
    }



    // Slides the shell away from the target at high speed.
    private void startSlide()
    {
        sliding=true;
        // Zeroing the timer stops act's countdown, so a sliding shell never turns back into a
        // walker on its own.
        shellTimer=0;
        moveController.resetState();
        // Heads away from the side the target's centre is on.
        if(target.getX()+target.getWidth()/2>getX()+getWidth()/2)
            moveController.setFacing(true);
        else moveController.setFacing(false);
        moveController.setMoveSpeed(slideSpeed);
    }

    @Override
    public final void notifyTarget()
        {
        // Touching a still shell kicks it instead of running the base notifyTarget.
        if(shelled&&!sliding)startSlide();
        else
            super.notifyTarget();
        }

    @Override
    public final void onStep() {
        reportScore(100);
        AudioManager.getInstance().playSound(AssetPaths.enemyKilled);
        if(!shelled) {
            shelled = true;
            moveController.resetState();
            moveController.setMoveSpeed(0);
            animation.setVisible(false);
            shellImage.setVisible(true);

            // With shellDuration 3, act brings back the walker about 3 s after this, unless a
            // slide starts first.
            shellTimer = shellDuration;
        }
        else if(shelled){
            if (!sliding) startSlide();
            else{
                // Stopping a slide restarts the full 3 s countdown from a standstill.
                sliding = false;
                moveController.resetState();
                moveController.setMoveSpeed(0);
                shellTimer = shellDuration;
            }

        }
    }

    @Override
    public final void checkLedge()
    {
        // Ledges are checked only while not sliding.
        if(!sliding) super.checkLedge();
    }

    @Override
    public final void act(float delta)
    {
        super.act(delta);
        if(shellTimer>0)
        {
            shellTimer-=delta;
            // Only an idle shell reverts, because a slide zeroes the timer and keeps it there.
            if(shellTimer<=0&&shelled&&!sliding)
            {
                shelled=false;
                moveController.resetState();
                moveController.setMoveSpeed(walkSpeed);

                // If the controller reports both or neither facing, the facing is set from the
                // sign of scaleX; for example, scaleX -1 gives setFacing(true).
                if(moveController.isFacingRight()==moveController.isFacingLeft()){
                    moveController.setFacing(!(getScaleX()>0));
                }

                animation.setVisible(true);
                shellImage.setVisible(false);
            }
        }
    }

    @Override
    public final void step()
    {
        // A second stomp on a shell kills the snail at once; a walker is shelled by onStep
        // instead.
        if(shelled){
            animation.pause(false);
            animation.setVisible(false);
            shellImage.setVisible(true);
            die();
        }
        else onStep();
    }

    @Override
    public final void die() {
        // The visuals switch to the shell frame before the base death runs, so a snail killed
        // while walking also shows as a shell.
        animation.pause(false);
        animation.setVisible(false);
        shellImage.setVisible(true);

        super.die();
    }


}
