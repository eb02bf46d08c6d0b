/*
 * Handles the back key for GameLayer by reading the layer's flags and dialogs and closing one
 * layer of UI per press.
 */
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
      // Nothing happens while roundOver is true. Otherwise only the first match, shop dialog then
      // revive dialog, is closed per press.
      if(!this.layer.roundOver) {
         if(this.layer.shopDialog.isVisible()) {
            this.layer.shopDialog.setVisible(false);
         } else if(this.layer.reviveDialog.isVisible()) {
            // The revive dialog is dismissed through the layer's cancelCallback rather than hidden
            // directly, so anything that callback does beyond hiding also runs.
            this.layer.cancelCallback.call(this.layer.reviveDialog);
         } else if(!this.layer.overlayShown) {
            // Without an overlay the game pauses; with one, the pause dialog closes and play
            // resumes.
            this.layer.showPause();
         } else {
            // Calls the game dialog's onHide callback instead of just hiding the dialog.
            this.layer.gameDialog.onHide.call();
         }
      }

   }
}
