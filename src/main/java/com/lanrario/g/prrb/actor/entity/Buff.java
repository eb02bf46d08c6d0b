/*
 * Holds the shield duration constant; the class cannot be instantiated.
 */
package com.lanrario.g.prrb.actor.entity;

/**
 * Timed powers given to the player. SHIELD is the shield flash time in seconds, passed to
 * PlayerActor.startFlash like the star's BonusStar.flashTime.
 */
public final class Buff {
    public static final float SHIELD = 6;

    private Buff() {
    }
}
