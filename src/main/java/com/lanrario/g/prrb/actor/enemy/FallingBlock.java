/*
 * A block that hangs in place until its target comes within 70 units, then falls and becomes
 * ground where it lands. initBody() makes it kinematic and adds a frictionless top edge. The first
 * in-range tick switches it to dynamic and unfreezes the move controller, whose idle listener
 * handles the landing. On landing it retags the main contact as stage geometry, makes the body
 * static, swaps to the fallen image, and lifts an overlapping target on top, calling
 * triggerCallback. Once landed, every contact is accepted; die() plays the crumble animation, and
 * destroy() runs when it ends.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class FallingBlock extends Enemy implements ContactCallback {

    /**
     * Set once the block has become static ground; from then on acceptsContact accepts everything.
     */
    private boolean landed;

    private FrameAnimation fallAnim;
    private Image solidImage;
    private Image fallenImage;
    private Callback triggerCallback;

    public FallingBlock(World world) {
        super(world);
        landed = false;
        // A short reach, so the block drops only when the target is close.
        range = 70;
        final FallingBlock self = this;

        fallAnim = GameUtils.createAnimation("gfx/game/fall_block_enemy.png",
                3, 2, 2, 5, .08f);

        solidImage = new Image(TextureUtils.getSubRegion(
                TextureUtils.loadRegion("gfx/game/fall_block_enemy.png"), 3, 2, 1, 0));
        fallenImage = new Image(TextureUtils.getSubRegion(
                TextureUtils.loadRegion("gfx/game/fall_block_enemy.png"), 3, 2, 0, 0));

        setSize(120, 120);
        setOrigin(Align.center);

        addActor(fallAnim);
        fallAnim.setPosition(getWidth() / 2, getHeight() / 2);
        fallAnim.setLoop(false);
        // Paused and hidden until die() shows and plays it; kept attached after it ends so the
        // listener can call destroy().
        fallAnim.pause(false);
        fallAnim.setVisible(false);
        fallAnim.setRemoveOnEnd(false);
        fallAnim.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                self.destroy();
            }
        });
        fallAnim.setVisible(false);

        addActor(solidImage);
        solidImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(fallenImage);
        fallenImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        fallenImage.setVisible(false);

        moveController.setIdleListener(new Callback() {
            @Override
            public void call() {
                AudioManager.getInstance().playSound(AssetPaths.fallingBlock);

                // Only the first idle after falling converts the block. Later idle calls just
                // replay the sound, since the body is no longer dynamic.
                if (self.body.getType() == BodyDef.BodyType.DynamicBody) {
                    // Turn the landed block into static stage geometry
                    self.contact.type = ContactType.StagePhysic;
                    self.contact.userData = self.contact.bounds;
                    self.body.setType(BodyDef.BodyType.StaticBody);
                    // The retagged contact is attached to the main fixture again so later
                    // collisions see StagePhysic.
                    self.fixture.setUserData(self.contact);

                    self.solidImage.setVisible(false);
                    self.fallenImage.setVisible(true);
                    self.landed = true;

                    // Move an overlapping target on top of the block
                    if ((self.target.getY() <= self.getY()
                            && self.target.getY() + self.target.getHeight() >= self.getY())
                            || (self.target.getY() > self.getY() && self.target.getY()
                            < self.getY() + self.getHeight())) {
                        // The horizontal test needs the target's left edge past the block's left
                        // edge and its whole width inside. For example, a block at x 200 with
                        // width 120 and a target of width 40 needs the target x strictly between
                        // 200 and 280. The vertical test passes when the target spans the block's
                        // bottom or its bottom lies inside the block.
                        if (self.target.getX() > self.getX() && self.target.getX()
                                < self.getX() + self.getWidth() - self.target.getWidth()) {
                            self.target.setY(self.getY() + self.getHeight());
                            // Move the physics body to the new actor position as well.
                            self.target.syncBodyTransform();
                            if (self.triggerCallback != null) {
                                self.triggerCallback.call();
                            }
                        }
                    }

                }
            }
        });
    }

    public void setTriggerCallback(Callback triggerCallback) {
        this.triggerCallback = triggerCallback;
    }

    @Override
    public void initBody() {
        super.initBody();
        body.setType(BodyDef.BodyType.KinematicBody);
        // Cleared so each rebuilt body waits for a fresh in-range check before dropping.
        inRange = false;

        // Frictionless top edge the player can stand on
        FixtureDef fd = new FixtureDef();
        fd.friction = 0;
        EdgeShape shape = new EdgeShape();
        // The edge spans the block's width at half of height plus 2, one unit above the top; a
        // height of 120 gives halfH = toWorld(122) / 2.
        float halfW = PhysicsScale.toWorld(getWidth()) / 2;
        float halfH = PhysicsScale.toWorld(getHeight() + 2) / 2;
        shape.set(-halfW, halfH, halfW, halfH);
        // Box2D ghost vertices three half-widths out on each side let bodies slide onto the edge
        // from either side without snagging on its ends.
        shape.setVertex0(-halfW * 3, halfH);
        shape.setVertex3(halfW * 3, halfH);

        fd.shape = shape;
        Fixture fixture = body.createFixture(fd);
        // The top edge carries its own OtherPhysic contact, separate from the main fixture's.
        fixture.setUserData(new ContactInfo(ContactType.OtherPhysic, this, bounds));
        // The fixture keeps its own copy of the shape, so the shape can be freed here.
        shape.dispose();
    }

    @Override
    protected void onInRange(float delta) {
        // True only on the first tick after initBody(). After the switch the block falls and the
        // move controller watches for the landing.
        if (body.getType() == BodyDef.BodyType.KinematicBody) {
            body.setType(BodyDef.BodyType.DynamicBody);
            moveController.setFrozen(false);
        }

    }

    @Override
    public boolean acceptsContact(ContactInfo contact) {
        if (landed) {
            return true;
        }
        return super.acceptsContact(contact);
    }

    @Override
    public void onDefeat() {
    }

    @Override
    public void die() {
        // The body is removed before the animation so the crumbling block no longer collides;
        // destroy() then follows from the animation's end listener.
        moveController.resetState();
        destroyBody();
        dead = true;
        solidImage.setVisible(false);
        fallenImage.setVisible(false);
        fallAnim.setVisible(true);
        fallAnim.play();
    }

    @Override
    public void onContactBegin(ContactInfo contact) {
    }

    @Override
    public void onContactEnd(ContactInfo contact) {
    }

}
