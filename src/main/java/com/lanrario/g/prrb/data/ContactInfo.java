/*
 * Tags a physics object with its ContactType, an arbitrary user object, its bounds and a mutable
 * ignored flag. toString formats the type and the user data.
 */
package com.lanrario.g.prrb.data;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Fixture;
import p.sunmes.les.util.GameUtils;

public class ContactInfo {
    public ContactType type;
    public Object userData;
    public Rectangle bounds;
    public boolean ignored = false;

    public ContactInfo(ContactType type, Object data, Rectangle bounds) {
        this.type = type;
        this.userData = data;
        this.bounds = bounds;
    }

    @Override
    public String toString() {
        return GameUtils.formatLocale("{[%s]-[%s]}", type, userData);
    }

    /**
     * Uses none of this instance's fields and tests only whether the fixture's user data is a
     * ContactInfo.
     */
    public boolean isContactFixture(Fixture fixture) {
        return fixture.getUserData() != null
                && fixture.getUserData() instanceof ContactInfo;
    }
}
