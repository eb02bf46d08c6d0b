/*
 * Animation-end hook that brings the player to the front of actorLayer and then enters the hidden
 * level.
 */
package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

final class EnterHiddenLevelOnTopListener extends AnimationEndListener
{
   private GameLayer outer;

   EnterHiddenLevelOnTopListener(GameLayer layer) {
      this.outer = layer;
   }

   /**
    * Raises the player above every sibling before entering the hidden level.
    */
   @Override
   public final void onAnimationEnd() {
      // setZIndex moves an actor given an index past the end to the last place, so the child count
      // draws the player last.
      this.outer.player.setZIndex(this.outer.actorLayer.getChildren().size);
      this.outer.enterHiddenLevel();
   }
}
