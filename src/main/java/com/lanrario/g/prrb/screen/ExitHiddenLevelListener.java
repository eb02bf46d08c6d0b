/*
 * Animation-end hook that calls GameLayer.exitHiddenLevel, so the exit animation finishes before
 * the room switch.
 */
package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

final class ExitHiddenLevelListener extends AnimationEndListener
{
   private GameLayer outer;

   ExitHiddenLevelListener(GameLayer layer) {
      this.outer = layer;
   }

   /**
    * Leaves the hidden level only once this animation has finished.
    */
   @Override
   public final void onAnimationEnd() {
      this.outer.exitHiddenLevel();
   }
}
