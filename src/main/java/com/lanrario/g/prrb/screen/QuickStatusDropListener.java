/*
 * Runs when a status-loss animation ends. It demotes the player, sends it behind the other actors,
 * flashes the screen black and plays the loss sound.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.prrb.data.AssetPaths;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.TextureUtils;

final class QuickStatusDropListener extends AnimationEndListener
{
   private GameLayer outer;

   QuickStatusDropListener(GameLayer layer) {
      this.outer = layer;
   }

   /**
    * Like the other status drop but with no hold between fades. The player goes to status 0 and
    * z-index 0, a 1.0s black flash runs and the decrease sound plays.
    */
   @Override
   public final void onAnimationEnd() {
      this.outer.player.transitionTo(0);
      this.outer.player.setZIndex(0);
      Image image = TextureUtils.createScreenImage();
      image.setColor(Color.BLACK);
      // Alpha starts at 0 so fadeIn ramps up from transparent; otherwise the first frame would
      // show solid black.
      image.getColor().a = 0.0F;
      this.outer.addActor(image);
      // removeActor ends the sequence, so the overlay takes itself off the layer after 1.0 s.
      image.addAction(Actions.sequence(Actions.fadeIn(0.5F), Actions.fadeOut(0.5F), Actions.removeActor()));
      AudioManager.getInstance().playSound(AssetPaths.playerDecrease);
   }
}
