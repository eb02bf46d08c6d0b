/*
 * A small egg enemy spawned by the bird; bullets can't hit it, its fixture is a sensor, and it
 * registers for removal once it drops below y -100.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import p.sunmes.les.callback.Condition;
import p.sunmes.les.util.TextureUtils;

public final class Egg extends Enemy {

    public Egg(World world) {
        super(world);
        shootable = false;
        setSize(30, 30);
        setOrigin(Align.center);
        Image image = TextureUtils.createImage("gfx/game/egg.png");
        addActor(image);
        image.setPosition(-5, -5);

        moveController.remove();
        final Egg self = this;

        removeWhen(new Condition() {
            @Override
            public boolean check() {
                // Well below the bottom of the play area, so the egg is cleared once it has fallen
                // out of sight.
                return self.getY() < -100;
            }
        });
    }

    @Override
    public void initBody() {
        super.initBody();
        // As a sensor the egg reports contacts without colliding, so it passes through what it
        // touches.
        fixture.setSensor(true);
    }

    @Override
    public void die() {
    }

}
