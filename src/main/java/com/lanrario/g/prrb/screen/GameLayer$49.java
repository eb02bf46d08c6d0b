package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

final class GameLayer$49 extends AnimationEndListener
{
   private GameLayer outer;

   GameLayer$49(GameLayer layer) {
      this.outer = layer;
   }

   /**
    * Ends the transition first, then lets the player move again.
    */
   @Override
   public final void onAnimationEnd() {
      this.outer.player.setControlEnabled(true);
      this.outer.player.getMoveController().unfreezeMotion();
   }
}
