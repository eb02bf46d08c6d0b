/*
 * A Callback that sets playerOnlyMode and actionLocked on the layer. Nothing here clears them
 * again.
 */
package com.lanrario.g.prrb.screen;

import p.sunmes.les.callback.Callback;

final class StatusChangeLockCallback implements Callback
{
   private GameLayer layer;

   StatusChangeLockCallback(GameLayer layer) {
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
