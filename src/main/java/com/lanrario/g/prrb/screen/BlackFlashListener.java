/*
 * Plays a one-second black full-screen flash over the GameLayer when an animation ends.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.util.TextureUtils;

final class BlackFlashListener extends AnimationEndListener
{
   private GameLayer outer;

   BlackFlashListener(GameLayer layer) {
      this.outer = layer;
   }

   /**
    * Black full-screen flash that starts transparent: 0.5s fade in, 0.5s fade out, then the image
    * removes itself, 1s in all.
    */
   @Override
   public final void onAnimationEnd() {
      Image image = TextureUtils.createScreenImage();
      image.setColor(Color.BLACK);
      // setColor copies BLACK into the image's own color, so zeroing alpha here leaves the shared
      // constant untouched; fadeIn then ramps alpha from 0 to 1.
      image.getColor().a = 0.0F;
      // Added as the layer's last child, so it draws over everything already there.
      this.outer.addActor(image);
      image.addAction(Actions.sequence(Actions.fadeIn(0.5F), Actions.fadeOut(0.5F), Actions.removeActor()));
   }
}
