package com.lanrario.g.prrb.screen;

import p.sunmes.les.callback.Callback;

final class GameLayer$6 implements Callback
{
   private GameLayer layer;

   GameLayer$6(GameLayer layer) {
      this.layer = layer;
   }

   /**
    * Locks actions and switches to player-only mode together.
    */
   @Override
   public final void call() {
      this.layer.playerOnlyMode = true;
      this.layer.actionLocked = true;
   }
}
