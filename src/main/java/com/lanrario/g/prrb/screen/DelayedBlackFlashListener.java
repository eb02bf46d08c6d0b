/*
 * Plays the same black flash as BlackFlashListener, but delayed by 1.5s, so it starts well after
 * the triggering animation ends.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.util.TextureUtils;

final class DelayedBlackFlashListener extends AnimationEndListener
{
   private GameLayer outer;

   DelayedBlackFlashListener(GameLayer layer) {
      this.outer = layer;
   }

   /**
    * Same black flash, held transparent for 1.5s first: 1.5 + 0.5 + 0.5 = 2.5s before the image
    * removes itself.
    */
   @Override
   public final void onAnimationEnd() {
      Image image = TextureUtils.createScreenImage();
      image.setColor(Color.BLACK);
      // setColor copies BLACK into the image's own color, so only this image goes transparent
      // during the delay.
      image.getColor().a = 0.0F;
      // Added as the layer's last child so it covers everything already there.
      this.outer.addActor(image);
      image.addAction(Actions.sequence(Actions.delay(1.5F), Actions.fadeIn(0.5F), Actions.fadeOut(0.5F), Actions.removeActor()));
   }
}
