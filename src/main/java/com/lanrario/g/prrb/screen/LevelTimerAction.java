/*
 * Runs as an action on the layer's time label, each frame taking delta off the shared
 * GameState.timeLeft and rewriting the label only when the shown value changes. GameLayer supplies
 * startTime, timeLabel and showGameOver. RestartTimerListener resets timeLeft and attaches a fresh
 * instance after a revive, so each instance has its own hurryShown flag.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.session.GameState;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.GameUtils;

// Counts the level time down; shows a hurry warning once and ends the game when it runs out.
final class LevelTimerAction extends Action
{
   private GameLayer layer;
   /**
    * The last value written to the label, in doubled units; the same value is tested against 0 and
    * 60.
    */
   private int lastTime;
   /**
    * Keeps the warning and the endless label pulse from being added again on later frames.
    */
   private boolean hurryShown;

   LevelTimerAction(GameLayer layer) {
      this.layer = layer;
      // Seeded from startTime, so the first frame rewrites the label only if the computed time
      // differs.
      this.lastTime = layer.startTime;
      this.hurryShown = false;
   }

   /**
    * The game ends on the frame after the time reaches 0. Returning true then lets the action be
    * removed, so the round ends once.
    */
   @Override
   public final boolean act(float delta) {
      if(this.lastTime <= 0) {
         this.layer.showGameOver(true);
         return true;
      } else {
         // Fires once, on the first frame lastTime is at or below 60. The warning pulses 6 times
         // at 0.5s each (3s), then removes itself.
         if(this.lastTime <= 60 && !this.hurryShown) {
            this.hurryShown = true;
            Label label = GameUtils.createNonTouchableLabel("HURRY UP!");
            Group group = new Group();
            group.addActor(label);
            this.layer.addActor(group);
            // The label is centred on the group's 0,0 point, which is the group's default origin,
            // so the group's scale pulses about the text.
            group.setPosition(this.layer.getWidth() / 2.0F, this.layer.getHeight() / 2.0F, Align.center);
            label.setAlignment(Align.center);
            label.setPosition(0.0F, 0.0F, Align.center);
            group.addAction(Actions.sequence(Actions.repeat(6, Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.25F), Actions.scaleTo(0.9F, 0.9F, 0.25F))), Actions.removeActor()));
            // With the origin at the label's centre, the endless pulse scales about its middle.
            this.layer.timeLabel.getParent().setOrigin(this.layer.timeLabel.getPrefWidth() / 2.0F, this.layer.timeLabel.getPrefHeight() / 2.0F);
            this.layer.timeLabel.getParent().addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.25F), Actions.scaleTo(0.9F, 0.9F, 0.25F))));
            AudioManager.getInstance().playSound(AssetPaths.runningTime);
         }

         // Taken off only after the 0 check, so the game-over frame leaves timeLeft alone.
         GameState.timeLeft -= delta;
         // The shown time is twice timeLeft, floored: 30.4 gives 60 and 0.3 gives 0.
         int time = (int)Math.floor(2.0F * GameState.timeLeft);
         if(this.lastTime != time) {
            this.lastTime = time;
            this.layer.timeLabel.setText(GameUtils.formatLocale("Time:%d", this.lastTime));
         }
      }

      return false;
   }
}
