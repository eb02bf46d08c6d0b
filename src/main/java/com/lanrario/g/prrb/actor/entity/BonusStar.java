/*
 * A 50x50 pickup with a looping four-frame sprite; collecting it makes the player flash through
 * onCollect, and enableSensor turns it into a fixed sensor box.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.lanrario.g.prrb.data.ContactType;

import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.util.GameUtils;

/**
 * Pickup that makes the player flash for flashTime seconds, 6 by default. The value is static, so
 * a change affects every star.
 */
public final class BonusStar extends Pickup {
    public static float flashTime = 6;

    public BonusStar(World world) {
        super(world);
        setSize(50, 50);
        FrameAnimation anim = createAnimation();
        this.addActor(anim);
        // Centres the sprite at (25, 25), so setSize must run before this line.
        anim.setPosition(getWidth() / 2, getHeight() / 2);
        this.contact.type = ContactType.Bonus;
    }

    public static FrameAnimation createAnimation() {
        FrameAnimation anim = GameUtils.createAnimation("gfx/game/bstar.png", 4, 1, 0.1f);
        anim.setLoop(true);
        return anim;
    }

    @Override
    protected void onCollect(PlayerActor player) {
        player.startFlash(flashTime);
    }

    /**
     * Builds the box at the current position, so the star must be placed first; as a Box2D sensor
     * it reports contacts but does not block bodies.
     */
    public void enableSensor() {
        createBox(getX(), getY(), getWidth(), getHeight()).setSensor(true);
        body.setType(BodyDef.BodyType.StaticBody);
    }
}
