/*
 * A Callback2 that opens the pause through the layer's showPause, whatever hook it is passed to.
 */
package com.lanrario.g.prrb.screen;

import p.sunmes.les.callback.Callback2;

final class PauseCallback implements Callback2
{
   private GameLayer layer;

   PauseCallback(GameLayer layer) {
      this.layer = layer;
   }

   /**
    * The passed value is ignored; this always runs the layer's back handling.
    */
   @Override
   public final void call(Object value) {
      this.layer.showPause();
   }
}
