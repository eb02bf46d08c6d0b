/*
 * After an animation ends, resumes the round. It restores the timer, input and HUD, removes the
 * popup, revives at the checkpoint and puts a new LevelTimerAction on the time label.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.lanrario.g.prrb.session.GameState;
import p.sunmes.les.action.AnimationEndListener;

final class RestartTimerListener extends AnimationEndListener
{
   private GameLayer outer;
   private Group popup;

   RestartTimerListener(GameLayer layer, Group popup) {
      this.outer = layer;
      this.popup = popup;
   }

   /**
    * Resets the countdown source to startTime, unlocks input, clears the overlay and restores the
    * HUD, all before the round is reset and restarted.
    */
   @Override
   public final void onAnimationEnd() {
      GameState.timeLeft = this.outer.startTime;
      this.outer.actionLocked = false;
      this.outer.overlayShown = false;
      this.outer.hudLayer.setVisible(true);
      this.popup.remove();
      this.outer.reviveFromCheckpoint();
      // The new instance starts with hurryShown false and lastTime at startTime, so the hurry
      // warning can show again in the revived round.
      this.outer.timeLabel.addAction(new LevelTimerAction(this.outer));
   }
}
