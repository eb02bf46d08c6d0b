/*
 * Implements map blocks that the player hits from underneath. setup must run after the block is
 * positioned: it picks the face, builds a static box plus a wide top edge, and applies the hidden
 * state to every fixture. hitFromBelow is the entry point; it reveals a hidden block on the next
 * act, then breaks a plain brick, bumps it, or releases the bonus and may mark the block used.
 * Actors reported through onStandOn are collected until the next break or bump, when those still
 * on top are hit, and bump hits anything touching during the short bump animation.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.g.prrb.util.PhysicsScale;

import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.TextureUtils;

/**
 * Brick or bonus block from the destroyable_blocks, bonus_blocks and hidden_blocks map layers.
 * Hit from below it breaks (brick, powered player), releases its bonus, or bumps, and a bump
 * defeats enemies and turns pickups standing on it. A hidden block is an invisible sensor until
 * hit or revealed. The sheet holds 4 faces: 0 brick, 1 bonus, 2 other brick, 3 used.
 */
public final class BlockBox extends PhysicsActor {
    /**
     * Used only to choose the mushroom's starting direction; may be null.
     */
    private PlayerActor player;
    private TextureRegion sheet;
    private Image image;
    private BlockBoxType type = BlockBoxType.Normal;
    private BlockBoxBonusType bonusType = BlockBoxBonusType.None;
    /**
     * Coins left in a Coin block; one unless setCoinCount says otherwise.
     */
    private int coinCount = 1;
    private boolean hidden;
    /**
     * Once set, every later hit only plays the hit sound.
     */
    private boolean used;
    /**
     * True from startBump until the image's bump sequence ends, the window in which bump hits
     * actors.
     */
    private boolean bumping;
    /**
     * Actors reported on top since the last break or bump, without duplicates; hitStanding empties
     * it.
     */
    private Array<PhysicsActor> standing = new Array<PhysicsActor>();

    public BlockBox(World world, PlayerActor player) {
        super(world);
        this.player = player;
        // Sized before setup, because GameLayer centres the block before calling it.
        setSize(64, 64);
        sheet = TextureUtils.loadRegion("gfx/game/blocks.png");
        image = new Image();
        addActor(image);
        contact.type = ContactType.BlockBoxs;
    }

    /**
     * value picks the face (0-2). Builds a static box with a smooth top edge, like
     * DestructibleBlock, at the current position.
     */
    public void setup(BlockBoxType type, int value, boolean hidden) {
        this.type = type;
        // Clamped to 0..2, so face 3, the used face, comes only from a hit.
        setFace(Math.max(0, Math.min(value, 2)));

        // Both the box and the edge below have zero friction, so actors on the block slide rather
        // than stick.
        createBox(getX(), getY(), getWidth(), getHeight()).setFriction(0);
        body.setType(BodyDef.BodyType.StaticBody);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.friction = 0;
        EdgeShape shape = new EdgeShape();
        float hw = PhysicsScale.toWorld(getWidth()) / 2;
        // Half of the height plus 2 px puts the edge 1 px above the box top: for 64 px, 33 px
        // above the centre against the box's 32.
        float hh = PhysicsScale.toWorld(getHeight() + 2) / 2;
        shape.set(-hw, hh, hw, hh);
        // Ghost vertices three half-widths out on each side tell Box2D the surface continues at
        // the same height, so actors crossing the edge's ends do not catch on a corner.
        shape.setVertex0(-hw * 3, hh);
        shape.setVertex3(hw * 3, hh);
        fixtureDef.shape = shape;
        // The edge carries the same contact info as the box fixture.
        body.createFixture(fixtureDef).setUserData(contact);
        // Box2D copies the shape into the fixture, so it can be disposed here.
        shape.dispose();

        // Runs after both fixtures exist, so both become sensors when hidden.
        setHidden(hidden);
    }

    private void setFace(int cell) {
        // Takes cell number cell from a 4x1 split of the sheet and stretches the image over the
        // whole block.
        image.setDrawable(new TextureRegionDrawable(TextureUtils.splitRegion(sheet, 4, 1, cell, 0)));
        image.setSize(getWidth(), getHeight());
    }

    public void setBonusType(BlockBoxBonusType bonusType) {
        this.bonusType = bonusType;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * A hidden block is invisible and lets everything pass, but its sensor still reports the
     * player's hit from below.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        setVisible(!hidden);
        // Before setup there is no body, so only visibility changes; setup calls this again once
        // the fixtures exist.
        if (body != null) {
            for (Fixture f : body.getFixtureList()) {
                f.setSensor(hidden);
            }
        }
    }

    /**
     * While locked (hidden) the block is no ground for enemies or bullets.
     */
    public boolean isLocked() {
        return hidden;
    }

    /**
     * The same instance as getBounds() and the contact's bounds.
     */
    public Rectangle getRect() {
        return bounds;
    }

    public void onStandOn(PhysicsActor actor) {
        // Identity comparison, so an actor reported on every contact step is stored once.
        if (!standing.contains(actor, true)) {
            standing.add(actor);
        }
    }

    /**
     * An enemy or pickup touching the block while it bumps is hit.
     */
    public void bump(PhysicsActor actor) {
        if (bumping) {
            hit(actor);
        }
    }

    private void hit(PhysicsActor actor) {
        // Enemies are defeated and mushrooms reverse direction; any other actor is left alone.
        if (actor instanceof Enemy) {
            ((Enemy) actor).onDefeat();
        } else if (actor instanceof Mushroom) {
            ((Mushroom) actor).bounce();
        }
    }

    public void hitFromBelow(boolean powered) {
        if (hidden) {
            // A fixture turned solid inside the world step this call may run in aborts Box2D's
            // solver, so the block is revealed on the next act.
            final BlockBox self = this;
            addAction(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    self.setHidden(false);
                }
            });
        }
        // A used block is still revealed above but gives nothing more.
        if (used) {
            AudioManager.getInstance().playSound(AssetPaths.hitBlock);
            return;
        }
        // A plain brick without a bonus breaks when powered, otherwise it sounds and bumps.
        if (type == BlockBoxType.Normal && bonusType == BlockBoxBonusType.None) {
            if (powered) {
                breakBlock();
            } else {
                AudioManager.getInstance().playSound(AssetPaths.hitBlock);
                startBump();
            }
            return;
        }
        release();
        // A coin brick gives one coin per hit until its count runs out.
        if (bonusType != BlockBoxBonusType.Coin || --coinCount <= 0) {
            used = true;
            setFace(3);
        }
        // A bonus hit also bumps, so actors on top are hit as well.
        startBump();
    }

    private void breakBlock() {
        AudioManager.getInstance().playSound(AssetPaths.blockDestroyed);
        // Counts broken bricks in GameState.hitCount.
        GameState.hitCount++;
        // Actors on top are hit before the block disappears.
        hitStanding();
        final BlockBox self = this;
        // The body goes outside the world step this call may run in.
        addAction(Actions.sequence(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                self.destroyBody();
            }
        }, Actions.parallel(Actions.moveBy(0, 20, 0.2f), Actions.fadeOut(0.2f)), Actions.removeActor()));
    }

    private void startBump() {
        bumping = true;
        hitStanding();
        final BlockBox self = this;
        // Only the image moves, 12 px up and back in 0.12 s; the body stays where it is.
        image.addAction(Actions.sequence(Actions.moveBy(0, 12, 0.06f), Actions.moveBy(0, -12, 0.06f),
                new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        self.bumping = false;
                    }
                }));
    }

    private void hitStanding() {
        for (PhysicsActor actor : standing) {
            // On top means the actor's bottom is at most 2 px below the block's top and the two
            // overlap horizontally; for a block at x 0, width 64, top 64, an actor at y 63, x 50,
            // width 30 counts.
            if (actor.getY() >= getY() + getHeight() - 2 && actor.getX() < getX() + getWidth()
                    && actor.getX() + actor.getWidth() > getX()) {
                hit(actor);
            }
        }
        // Cleared every time, so an actor must be reported again to be hit by a later bump.
        standing.clear();
    }

    private void release() {
        // Bonuses appear at the top centre of the block.
        final float x = getX() + getWidth() / 2;
        final float y = getY() + getHeight();
        switch (bonusType) {
            case Coin:
                Coin.addScore();
                AudioManager.getInstance().playSound(AssetPaths.coin);
                pop(Coin.createCoinAnimation(), x, y);
                break;
            case Diamond:
                // A Diamond reports 1000 points to scoreListener at the block's top centre.
                GameState.scoreListener.invoke(new Vector2(x, y), 1000);
                AudioManager.getInstance().playSound(AssetPaths.diamond);
                pop(Diamond.createDiamondAnimation(), x, y);
                break;
            case Power:
            // Power and Star share the sound and the deferred spawn; spawnPickup decides which
            // pickup appears.
            case Star:
                AudioManager.getInstance().playSound(AssetPaths.mushroomAppear);
                final BlockBox self = this;
                // Bodies cannot be made inside the world step, so the pickup appears on the next act.
                addAction(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        self.spawnPickup(x, y);
                    }
                });
                break;
            // None releases nothing.
            default:
                break;
        }
    }

    private void pop(Actor anim, float x, float y) {
        // Without a parent there is nowhere to add the animation, so it is dropped.
        if (getParent() != null) {
            getParent().addActor(anim);
            anim.setPosition(x, y + 20);
            // Starts 20 px above the block top, rises 80 px in 0.3 s, fades in 0.1 s, then removes
            // itself.
            anim.addAction(Actions.sequence(Actions.moveBy(0, 80, 0.3f), Actions.fadeOut(0.1f), Actions.removeActor()));
        }
    }

    void spawnPickup(float x, float y) {
        // A block removed before the deferred action ran spawns nothing.
        if (getParent() == null) {
            return;
        }
        if (bonusType == BlockBoxBonusType.Star) {
            BonusStar star = new BonusStar(world);
            getParent().addActor(star);
            star.setPosition(x, y, Align.bottom);
            star.enableSensor();
        } else {
            Mushroom mushroom = new Mushroom(world);
            getParent().addActor(mushroom);
            // 1 px above the top so the new body does not start overlapping the block.
            mushroom.setPosition(x, y + 1, Align.bottom);
            mushroom.init();
            // It heads away from the player.
            if (player != null && player.getX() + player.getWidth() / 2 > x) {
                mushroom.bounce();
            }
        }
    }

    public static enum BlockBoxType {
        Normal, Bonus
    }

    public static enum BlockBoxBonusType {
        None, Coin, Diamond, Power, Star;

        /**
         * The map property names the bonus, case ignored. Unknown names give null.
         */
        public static BlockBoxBonusType getTypeByParamString(String param) {
            // Linear search over the constants: "coin" gives Coin, and an unmatched name gives
            // null.
            for (BlockBoxBonusType t : values()) {
                if (t.name().equalsIgnoreCase(param)) {
                    return t;
                }
            }
            return null;
        }
    }
}
