/*
 * A stationary cannon that, while its target is in range, plays a firing animation every
 * fireInterval seconds. When that animation ends, it launches a tracking, falling snowball. Its
 * body is static and its contact is tagged StagePhysic with its bounds as user data, and the move
 * controller is removed.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ContactType;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class CannonEnemy extends Enemy {

    private FrameAnimation cannonAnim;
    private float fireInterval;
    private float fireTimer;

    public CannonEnemy(World world) {
        super(world);
        cannonAnim = GameUtils.createAnimation("gfx/game/cannon.png",
                5, 4, .05f);
        // fireInterval is the seconds between shots.
        fireInterval = 2;

        cannonAnim.setLoop(false);
        // Non-looping and kept attached so fire() can rewind it and onInRange can replay it.
        cannonAnim.setRemoveOnEnd(false);
        final CannonEnemy self = this;
        cannonAnim.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                self.fire();
            }
        });

        addActor(cannonAnim);
        setSize(60, 60);
        setOrigin(Align.center);
        cannonAnim.setPosition(getWidth() / 2, getHeight() / 2);

        moveController.remove();
        contact.type = ContactType.StagePhysic;
        contact.userData = this.bounds;
    }

    public void fire() {
        // A dead cannon never shoots, even if the animation ends afterward.
        if (!dead) {
            AudioManager.getInstance().playSound(AssetPaths.snowman);

            Bullet bullet = new Bullet(world);
            bullet.setTarget(target);
            bullet.setTracking(true);
            bullet.setFalling(true);

            getParent().addActor(bullet);
            // The snowball starts at the cannon's left edge, halfway up.
            bullet.setPosition(getX(), getY() + getHeight() / 2, Align.left);

            Image snowBall = TextureUtils.createImage("gfx/game/snowball.png");
            bullet.addActor(snowBall);
            bullet.setSize(snowBall.getWidth(), snowBall.getHeight());
            bullet.setOrigin(Align.center);
            bullet.launch();

            // Rewind and pause so the next play() starts from the first frame.
            cannonAnim.reset();
            cannonAnim.pause(false);
            // The timer is restarted here as well as in onInRange, so the next shot is timed from
            // this launch rather than from when the animation began.
            fireTimer = fireInterval;
        }
    }

    @Override
    public void initBody() {
        super.initBody();
        body.setType(BodyDef.BodyType.StaticBody);
    }

    @Override
    protected void onInRange(float delta) {
        // fireTimer starts at 0, so the first in-range frame starts firing at once.
        fireTimer -= delta;
        if (fireTimer <= 0) {
            fireTimer = fireInterval;
            cannonAnim.play();
        }
    }

}
