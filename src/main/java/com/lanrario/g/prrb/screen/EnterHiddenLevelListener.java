/*
 * Animation-end hook that calls GameLayer.enterHiddenLevel, so the entry animation finishes before
 * the room switch.
 */
package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

final class EnterHiddenLevelListener extends AnimationEndListener
{
   private GameLayer outer;

   EnterHiddenLevelListener(GameLayer layer) {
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
