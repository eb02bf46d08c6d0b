/*
 * An octopus with zero gravity that swims in bursts toward its target. It uses three still images,
 * and only one is visible at a time. initBody starts an endless loop on a fresh child actor. First
 * the octopus pushes toward the target at 180 horizontally with an upward speed, showing the up
 * image. After 0.5 s it sinks straight down for 2 s, showing the down image. acceptsContact
 * narrows collisions to tall stage pieces and whatever the parent accepts. die stops the loop and
 * shows the surface image.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.util.TextureUtils;

public final class Octopus extends Enemy {
    private Image downImage;
    private Image upImage;
    private Image surfaceImage;
    private Actor moveActor;

    public Octopus(World world) {
        super(world);
        TextureRegion region = TextureUtils.loadRegion("gfx/game/octopus.png");
        // The three images are columns 0, 1 and 2 of a 3-by-1 split of the same texture.
        downImage = new Image(TextureUtils.splitFrame(region, 3, 1, 0, 0));
        upImage = new Image(TextureUtils.splitFrame(region, 3, 1, 1, 0));
        surfaceImage = new Image(TextureUtils.splitFrame(region, 3, 1, 2, 0));
        addActor(downImage);
        addActor(upImage);
        addActor(surfaceImage);
        setSize(63, 85);
        downImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        upImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        surfaceImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        // Motion comes only from the velocities set by the loop, so the move controller is
        // detached.
        removeActor(moveController);
        upImage.setVisible(false);
        surfaceImage.setVisible(false);
    }

    @Override
    public boolean acceptsContact(ContactInfo contact) {
        switch (contact.type) {
            case StagePhysic:
                // The octopus can only bump against walls
                if (contact.bounds.height > 800) {
                    return true;
                } else {
                    return false;
                }
            case OtherPhysic:
            case EnemyMonster:
            case EnemyBullet:
            case EnemyCover:
                return false;
            default:
                // Any other contact type is decided by the parent class.
                return super.acceptsContact(contact);
        }
    }

    @Override
    public void initBody() {
        super.initBody();
        body.setType(BodyDef.BodyType.DynamicBody);
        body.setGravityScale(0);
        // initBody can run more than once, so the old actor is removed to keep a single loop
        // running.
        if (moveActor != null)
            moveActor.remove();

        moveActor = new Actor();
        addActor(moveActor);

        final Octopus octopus = this;

        moveActor.addAction(Actions.repeat(-1, Actions.sequence(
                new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        octopus.upImage.setVisible(true);
                        octopus.downImage.setVisible(false);
                        // Without a body only the images are swapped, and no velocity is set.
                        if (octopus.body != null) {
                            // If the target is more than 200 above, the speed is 300, otherwise
                            // 200. Dividing by 0.5 doubles it to 600 or 400.
                            float verticalSpeed = (octopus.target.getY() > octopus.getY() + 200) ? 300 : 200;
                            verticalSpeed /= 0.5f;
                            // The sign of 180 points the push toward the target's side.
                            if (octopus.target.getX() < octopus.getX()) {
                                octopus.body.setLinearVelocity(PhysicsScale.toWorld(-180),
                                        PhysicsScale.toWorld(verticalSpeed));
                            } else {
                                octopus.body.setLinearVelocity(PhysicsScale.toWorld(180),
                                        PhysicsScale.toWorld(verticalSpeed));
                            }
                        }
                    }
                },
                Actions.delay(0.5f),
                new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        octopus.upImage.setVisible(false);
                        octopus.downImage.setVisible(true);
                        if (octopus.body != null) {
                            // If the target is more than 200 below, the speed is -300, otherwise
                            // -200. Halving it gives a sink of -150 or -100, and x is set to 0 to
                            // stop any horizontal drift.
                            float verticalSpeed = (octopus.target.getY() < octopus.getY() + -200) ? -300 : -200;
                            verticalSpeed /= 2f;
                            octopus.body.setLinearVelocity(0, PhysicsScale.toWorld(verticalSpeed));
                        }
                    }
                },
                Actions.delay(2f)
        )));
    }

    @Override
    public void die() {
        // The loop is removed first, so its listeners cannot swap the images after the surface
        // image is shown.
        if (moveActor != null) {
            moveActor.remove();
            moveActor = null;
        }
        super.die();
        // Set after super.die() so these visibility settings are the last ones applied.
        surfaceImage.setVisible(true);
        downImage.setVisible(false);
        upImage.setVisible(false);
    }

}
