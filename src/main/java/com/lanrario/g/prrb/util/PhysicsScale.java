/*
 * Converts between pixels and world units at 64 pixels per unit; gravity works out to -2000/64 =
 * -31.25.
 */
package com.lanrario.g.prrb.util;

public final class PhysicsScale {
    public static final float gravity = -2000 * 1 / 64.0f;

    public static float toWorld(float value) {
        return value * (1 / 64.0f);
    }

    public static float toPixels(float worldValue) {
        return worldValue / (1 / 64.0f);
    }
}
