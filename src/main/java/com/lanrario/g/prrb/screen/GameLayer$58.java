package com.lanrario.g.prrb.screen;

import p.sunmes.les.callback.Callback2;

final class GameLayer$58 implements Callback2
{
   private GameLayer layer;

   GameLayer$58(GameLayer layer) {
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
