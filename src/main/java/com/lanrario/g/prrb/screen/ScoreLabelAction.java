/*
 * Copies GameState.score into the layer's score label on every frame it runs.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.lanrario.g.prrb.session.GameState;
import p.sunmes.les.util.GameUtils;

final class ScoreLabelAction extends Action
{
   /**
    * Starts at 0, so the label is first written once the score differs from 0.
    */
   private int lastScore;
   private GameLayer layer;

   ScoreLabelAction(GameLayer layer) {
      this.layer = layer;
   }

   /**
    * Never finishes; the text is rebuilt only on change.
    */
   @Override
   public final boolean act(float delta) {
      // Example: the score goes from 0 to 150, the label becomes Score:150 once, and later frames
      // at 150 skip setText.
      if(this.lastScore != GameState.score) {
         this.lastScore = GameState.score;
         this.layer.scoreLabel.setText(GameUtils.formatLocale("Score:%d", this.lastScore));
      }

      return false;
   }
}
