package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

final class GameLayer$57 extends AnimationEndListener
{
   private GameLayer outer;

   GameLayer$57(GameLayer layer) {
      this.outer = layer;
   }

   /**
    * Raises the player above every sibling before entering the hidden level.
    */
   @Override
   public final void onAnimationEnd() {
      this.outer.player.setZIndex(this.outer.actorLayer.getChildren().size);
      this.outer.enterHiddenLevel();
   }
}
