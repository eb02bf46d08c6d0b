/*
 * A static block that crumbles and is then destroyed once the player has stood on it for
 * crumbleDelay seconds. The constructor cuts a three-frame sheet into stacked images and shows
 * only the first. createBody runs once the block is positioned; it builds the physics box plus a
 * top edge and rewinds the timer and frames. Physics contacts set or clear playerOnTop, and act
 * counts down only while that flag is set, swapping frames at each third of the delay.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.util.PhysicsScale;

import p.sunmes.les.util.TextureUtils;

public final class DestructibleBlock extends PhysicsActor implements ContactCallback {
    private Image[] frames;
    private float crumbleTimer;
    /**
     * Seconds the player must stand on the block before it is destroyed; act splits it into three
     * equal phases.
     */
    private float crumbleDelay;
    /**
     * Set by a player contact that begins on the top face, and cleared by any player contact that
     * ends.
     */
    private boolean playerOnTop;

    public DestructibleBlock(World world) {
        super(world);

        crumbleDelay = 0.3f;
        contact.type = ContactType.OtherPhysic;
        frames = new Image[3];
        TextureRegion sheet = TextureUtils.loadRegion("gfx/game/stand_dest_block.png");
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new Image(TextureUtils.getFrame(sheet, 3, 1, i, 0));
            addActor(frames[i]);

            if(i > 0) {
                frames[i].setVisible(false);
            }
        }

        // The block takes the size of one sheet frame.
        setSize(frames[0].getWidth(), frames[0].getHeight());
    }

    public void createBody() {
        createBox(this.getX(), this.getY(), this.getWidth(), this.getHeight());
        fixture.setFriction(0);

        body.setType(BodyDef.BodyType.StaticBody);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.friction = 0;

        // A second, edge fixture runs along the top. Its y is half of height plus 2 pixels, so it
        // sits 1 pixel above the box top. The ghost vertices, three half-widths out, let Box2D
        // smooth contacts across neighbouring edges.
        EdgeShape shape = new EdgeShape();
        float hw = PhysicsScale.toWorld(getWidth());
        float hh = PhysicsScale.toWorld(getHeight() + 2);
        shape.set(-hw / 2, hh / 2, hw / 2, hh / 2);
        shape.setVertex0(-hw / 2 * 3, hh / 2);
        shape.setVertex3(hw / 2 * 3, hh / 2);
        fixtureDef.shape = shape;

        // Tagging the edge with the same contact info makes it report as this block.
        body.createFixture(fixtureDef).setUserData(contact);
        // Box2D copies the shape into the fixture, so the native shape can be freed here.
        shape.dispose();
        // Rewinding the timer and frames lets a block whose body is rebuilt crumble from the start
        // again.
        crumbleTimer = crumbleDelay;

        frames[0].setVisible(true);
        for (int i = 1; i < frames.length; i++) {
            frames[i].setVisible(false);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if(playerOnTop) {
            // The timer is not restored when the player steps off, so separate short stands add
            // up.
            crumbleTimer -= delta;

            // With the 0.3 s delay: above 0.2 s the first frame stays, from 0.2 to 0.1 s the
            // second shows, down to 0 the third shows, and at 0 or below the block is destroyed.
            if(crumbleTimer > crumbleDelay / 3 * 2) {
                //nothing
            } else if(crumbleTimer > crumbleDelay / 3) {
                frames[0].setVisible(false);
                frames[1].setVisible(true);
            } else if(crumbleTimer > 0) {
                frames[1].setVisible(false);
                frames[2].setVisible(true);
            } else {
                destroy();
            }
        }
    }

    @Override
    public void onContactBegin(ContactInfo info) {
        // The player counts as on top when the bottom of its bounds is less than 1 pixel below the
        // block top; with a top at 200, a bottom at 199.5 qualifies and 199 does not.
        if(info.type == ContactType.Player
                && (info.bounds.getY() >= this.getY() + this.getHeight()
                || (this.getY() + this.getHeight() - info.bounds.getY() < 1))) {
            if(!this.playerOnTop) {
                this.playerOnTop = true;
            }
        }
    }

    @Override
    public void onContactEnd(ContactInfo info) {
        // Any ending player contact clears the flag, even one that never set it.
        if(info.type == ContactType.Player) {
            if(playerOnTop) {
                playerOnTop = false;
            }
        }
    }
}
