package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

final class GameLayer$51 extends AnimationEndListener
{
   private GameLayer outer;

   GameLayer$51(GameLayer layer) {
      this.outer = layer;
   }

   /**
    * Enters the hidden level only after the animation ends.
    */
   @Override
   public final void onAnimationEnd() {
      this.outer.enterHiddenLevel();
   }
}
