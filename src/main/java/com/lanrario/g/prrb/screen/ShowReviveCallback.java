/*
 * Opens the revive prompt. It marks the overlay shown, hides the HUD, shows the revive dialog and
 * starts its countdown, and sets the player's status to 0.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import p.sunmes.les.callback.Callback;

final class ShowReviveCallback implements Callback
{
   private GameLayer layer;

   ShowReviveCallback(GameLayer layer) {
      this.layer = layer;
   }

   /**
    * The revive dialog opens and counts down. The player's status drops to 0, which is then copied
    * into the save data's playerStatus.
    */
   @Override
   public final void call() {
      this.layer.overlayShown = true;
      this.layer.hudLayer.setVisible(false);
      this.layer.reviveDialog.setVisible(true);
      this.layer.reviveDialog.startCountdown();
      this.layer.player.setAnimRow(0);
      GameState.playerStatus = 0;
      // Must follow the line before it, since the save data copies GameState.playerStatus.
      GameData.getSaveData().playerStatus = GameState.playerStatus;
   }
}
