package com.lanrario.g.prrb.screen;

import p.sunmes.les.action.AnimationEndListener;

final class RevivePoseAltListener extends AnimationEndListener
{
   private GameLayer outer;

   RevivePoseAltListener(GameLayer layer) {
      this.outer = layer;
   }

   /**
    * A z-index equal to the child count puts the player on top. Input and physics resume only
    * after the pose is restored.
    */
   @Override
   public final void onAnimationEnd() {
      this.outer.player.revive();
      this.outer.player.setZIndex(this.outer.actorLayer.getChildren().size);
      this.outer.actionLocked = false;
      this.outer.player.setControlEnabled(true);
      this.outer.player.getBody().setActive(true);
   }
}
