/*
 * Tutorial sign actor whose static sensor body accepts only player contacts. init must run after
 * positioning, because it builds the body there. getGroup builds the hint content once from value
 * and type. showText adds that group to the sign's parent, centred above the sign, and hideText
 * removes it, so the same group is reused each time.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

/**
 * Tutorial sign from the map's "hint" layer. value is an image path (Pic) or the text (Text);
 * the hint shows above the sign while the player touches it.
 */
public final class HintSign extends PhysicsActor {
    /**
     * value and type must be set before the first getGroup; later changes do not reach the group
     * once it is built.
     */
    public String value;
    public HintSignType type;
    private Group group;

    public HintSign(World world) {
        super(world);
        Image sign = TextureUtils.createImage("gfx/game/hint_sign.png");
        addActor(sign);
        // The actor takes the sign image's size, which init then uses for the body.
        setSize(sign.getWidth(), sign.getHeight());
        contact.type = ContactType.HintSign;
    }

    /**
     * Static sensor at the current position.
     */
    public void init() {
        createBox(getX(), getY(), getWidth(), getHeight()).setSensor(true);
        body.setType(BodyDef.BodyType.StaticBody);
    }

    @Override
    public boolean acceptsContact(ContactInfo info) {
        // Every other contact type is declined.
        return info.type == ContactType.Player;
    }

    /**
     * The hint content, built once: the image for Pic, a label for Text.
     */
    public Group getGroup() {
        if (group == null) {
            group = new Group();
            // Any type other than Pic, including null, is shown as a label.
            Actor content = type == HintSignType.Pic ? TextureUtils.createImage(value)
                    : GameUtils.createNonTouchableLabel(value);
            group.addActor(content);
            group.setSize(content.getWidth(), content.getHeight());
        }
        return group;
    }

    public void showText() {
        if (getParent() != null) {
            getParent().addActor(getGroup());
            // Bottom centre 15 px above the sign's top; getGroup above has already created the
            // group.
            group.setPosition(getX() + getWidth() / 2, getY() + getHeight() + 15, Align.bottom);
        }
    }

    public void hideText() {
        // Null until the first showText, so hiding before that does nothing.
        if (group != null) {
            group.remove();
        }
    }

    public static enum HintSignType {
        Pic, Text
    }
}
