package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

final class GameLayer$46 extends AnimationEndListener
{
   private GameLayer outer;

   GameLayer$46(GameLayer layer) {
      this.outer = layer;
   }

   /**
    * Leaves the hidden level only once the animation has finished.
    */
   @Override
   public final void onAnimationEnd() {
      this.outer.exitHiddenLevel();
   }
}
