/*
 * Mushroom power-up. init must run after positioning to build the body. Every act re-imposes 150
 * px/s horizontally in the current direction and keeps the vertical speed, so gravity still works
 * and collisions cannot stop it; bounce flips the direction. onCollect queues the player's growth
 * as an action.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.util.PhysicsScale;

import p.sunmes.les.util.TextureUtils;

/**
 * Power-up released by a bonus block. It slides sideways under gravity, turns back on bounce,
 * and grows the player by one row when collected.
 */
public final class Mushroom extends Pickup {
    private float speed = 150;
    private boolean movingLeft;

    public Mushroom(World world) {
        super(world);
        // First cell of a two-cell icon sheet.
        Image image = new Image(TextureUtils.splitRegion(TextureUtils.loadRegion("gfx/game/power_icon.png"), 2, 1, 0, 0));
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
        contact.type = ContactType.Bonus;
    }

    /**
     * Builds the sliding body where the mushroom stands.
     */
    public void init() {
        createBox(getX(), getY(), getWidth(), getHeight()).setFriction(0);
    }

    public void bounce() {
        movingLeft = !movingLeft;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (body != null) {
            // Moving left gives -150 px/s in world units, with y left as it is.
            body.setLinearVelocity(PhysicsScale.toWorld(movingLeft ? -speed : speed), body.getLinearVelocity().y);
        }
    }

    @Override
    protected void onCollect(PlayerActor player) {
        // Runs as an action so the transition starts outside the world step.
        player.addAction(new PlayerStateAction(player, Math.min(player.getAnimRow() + 1, 2)));
    }
}
