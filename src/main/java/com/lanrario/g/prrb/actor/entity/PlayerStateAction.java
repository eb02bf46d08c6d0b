/*
 * An action that, when its listener fires, sends the player to the stored row through
 * transitionTo.
 */
package com.lanrario.g.prrb.actor.entity;

import p.sunmes.les.action.AnimationEndListener;

final class PlayerStateAction extends AnimationEndListener {
    private PlayerActor player;
    private int state;

    PlayerStateAction(PlayerActor player, int state) {
        this.player = player;
        this.state = state;
    }

    @Override
    public void onAnimationEnd() {
        player.transitionTo(state);
    }
}
