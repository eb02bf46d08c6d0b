package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

final class UnfreezePlayerAltListener extends AnimationEndListener
{
   private GameLayer outer;

   UnfreezePlayerAltListener(GameLayer layer) {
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
