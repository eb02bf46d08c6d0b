/*
 * Same steps as QuickStatusDropListener, with a short hold at full black: demote the player, send
 * it to the back, flash the screen, play the loss sound.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.prrb.data.AssetPaths;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.TextureUtils;

final class StatusDropListener extends AnimationEndListener
{
   private GameLayer outer;

   StatusDropListener(GameLayer layer) {
      this.outer = layer;
   }

   /**
    * Drops the player to status 0 and to z-index 0, behind its siblings. Then it flashes black
    * (0.5s in, 0.1s hold, 0.5s out, 1.1s total) and plays the decrease sound.
    */
   @Override
   public final void onAnimationEnd() {
      this.outer.player.transitionTo(0);
      this.outer.player.setZIndex(0);
      Image image = TextureUtils.createScreenImage();
      image.setColor(Color.BLACK);
      // Alpha 0 before the overlay is added keeps the first frame transparent; fadeIn then raises
      // it to 1 over 0.5 s.
      image.getColor().a = 0.0F;
      // Added last, so it draws over the layer's other children.
      this.outer.addActor(image);
      image.addAction(Actions.sequence(Actions.fadeIn(0.5F), Actions.delay(0.1F), Actions.fadeOut(0.5F), Actions.removeActor()));
      AudioManager.getInstance().playSound(AssetPaths.playerDecrease);
   }
}
