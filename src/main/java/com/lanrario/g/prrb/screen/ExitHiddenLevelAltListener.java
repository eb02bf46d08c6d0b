/*
 * Animation-end hook that calls GameLayer.exitHiddenLevel, so the exit animation finishes before
 * the room switch.
 */
package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

final class ExitHiddenLevelAltListener extends AnimationEndListener
{
   private GameLayer outer;

   ExitHiddenLevelAltListener(GameLayer layer) {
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
