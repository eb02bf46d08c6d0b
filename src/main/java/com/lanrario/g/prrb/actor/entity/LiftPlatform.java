/*
 * Exit platform actor showing a region of the platform sheet, with a generic physics contact type.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.prrb.data.ContactType;

import p.sunmes.les.util.TextureUtils;

/**
 * Castle exit. Touching it hands the player to GameLayer.rideLift, whose scripted moveBy lifts
 * both, so the actor drives its body rather than the other way round.
 */
public final class LiftPlatform extends PhysicsActor {

    public LiftPlatform(World world) {
        super(world);
        Image image = new Image(TextureUtils.getRegion(TextureUtils.loadTexture("gfx/game/platforms_2.png"), 1, 5, 0, 0));
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
        contact.type = ContactType.OtherPhysic;
        // The actor is not moved from its body, which leaves GameLayer's scripted movement in
        // control.
        syncWithBody = false;
    }
}
