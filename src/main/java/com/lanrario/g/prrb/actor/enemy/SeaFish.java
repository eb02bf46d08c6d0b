/*
 * A fish that swims left at a constant speed with zero gravity and ignores stage and enemy
 * contacts. While alive it plays a looping animation. die swaps that for a still frame before the
 * parent's death handling runs. A removal condition is registered at construction, and it drops
 * the fish once it falls a screen width behind its target.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.session.SceneTransition;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.callback.Condition;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class SeaFish extends Enemy {

    private Image fishImage;
    private FrameAnimation animation;

    public SeaFish(World world) {
        super(world);
        animation = GameUtils.createAnimation("gfx/game/sea_fish.png", 5, 3, 0.08f);
        // The still frame is column 4 of a 5-by-1 split of the same sheet as the animation.
        fishImage = new Image(TextureUtils.splitFrame(TextureUtils.loadRegion("gfx/game/sea_fish.png"), 5, 1, 4, 0));
        setSize(70, 50);
        addActor(animation);
        animation.setPosition(getWidth() / 2, getHeight() / 2);
        animation.setLoop(true);
        addActor(fishImage);
        fishImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        fishImage.setVisible(false);
        // Motion comes only from the body velocity set in initBody, so the move controller is
        // detached.
        removeActor(moveController);

        final SeaFish seaFish = this;
        removeWhen(new Condition() {
            @Override
            public boolean check() {
                // True once the fish is a screen width behind the target
                return seaFish.getX() < seaFish.target.getX() - SceneTransition.screenWidth;
            }
        });
    }

    @Override
    public boolean acceptsContact(ContactInfo contact) {
        switch (contact.type) {
            // These contact types are all refused, so walls and floors do not stop the fish. Any
            // other type goes to the parent.
            case StagePhysic:
            case OtherPhysic:
            case EnemyMonster:
            case EnemyBullet:
            case EnemyCover:
                return false;
            default:
                return super.acceptsContact(contact);
        }
    }

    @Override
    public void initBody() {
        super.initBody();
        body.setType(BodyDef.BodyType.DynamicBody);
        body.setGravityScale(0);
        // The fish moves left at 100 per second, converted to world units. With gravity scale 0
        // the velocity stays constant until something else changes it.
        body.setLinearVelocity(PhysicsScale.toWorld(-100), 0);
    }

    @Override
    public void die() {
        // The swap happens before super.die(), so the still frame is the one shown at death.
        animation.setVisible(false);
        fishImage.setVisible(true);
        super.die();
    }

}
