/*
 * Scene2d action that polls GameState.coins every frame and rewrites GameLayer's coin label only
 * when the integer value has changed.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.lanrario.g.prrb.session.GameState;
import p.sunmes.les.util.GameUtils;

final class CoinLabelAction extends Action
{
   private int lastCoins;
   private GameLayer layer;

   CoinLabelAction(GameLayer layer) {
      this.layer = layer;
   }

   /**
    * Never finishes. With lastCoins starting at 0, the label is first written when the value is
    * nonzero, then again on every change.
    */
   @Override
   public final boolean act(float delta) {
      if(this.lastCoins != GameState.coins.getIntValue()) {
         this.lastCoins = GameState.coins.getIntValue();
         // The %d in the pattern is filled with lastCoins, so a balance of 42 shows as Coin:42.
         this.layer.coinLabel.setText(GameUtils.formatLocale("Coin:%d", this.lastCoins));
      }

      return false;
   }
}
