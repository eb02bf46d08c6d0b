package com.lanrario.g.prrb.screen;

import p.sunmes.les.callback.Callback;

final class BackKeyCallback implements Callback
{
   private GameLayer layer;

   BackKeyCallback(GameLayer layer) {
      this.layer = layer;
   }

   // Back key: closes the topmost open element, otherwise falls through to the layer's back handling.
   @Override
   public final void call() {
      // Nothing happens while controlsVisible is true. Otherwise only the first match, hint then
      // result panel, is closed per press.
      if(!this.layer.controlsVisible) {
         if(this.layer.itemHint.isVisible()) {
            this.layer.itemHint.setVisible(false);
         } else if(this.layer.resultPanel.isVisible()) {
            this.layer.cancelCallback.call(this.layer.resultPanel);
         } else if(!this.layer.overlayShown) {
            // Without an overlay the game pauses; with one, the pause dialog closes and play
            // resumes.
            this.layer.showPause();
         } else {
            this.layer.touchController.onHide.call();
         }
      }

   }
}
