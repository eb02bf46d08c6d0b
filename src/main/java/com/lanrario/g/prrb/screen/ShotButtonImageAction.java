/*
 * Checks player.getAnimRow each frame and rebuilds both images of the layer's shotButton when the
 * row changes. Row 2 takes the shot texture and every other row the speed texture.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import p.sunmes.les.util.TextureUtils;

// Swaps the action button's images whenever the player's status changes.
final class ShotButtonImageAction extends Action
{
   /**
    * Starts at 2, so nothing is swapped while the status stays 2 and the button keeps the images
    * it was built with.
    */
   private int shownType = 2;
   private GameLayer layer;

   ShotButtonImageAction(GameLayer layer) {
      this.layer = layer;
   }

   /**
    * Returns false, so it runs every frame. Textures are reloaded only when the status changes:
    * status 2 gives the shot image, any other the speed image.
    */
   @Override
   public final boolean act(float delta) {
      // Example: the row goes from 2 to 1, so speed_button.png is loaded, and a return to 2 loads
      // shot_button.png again. Both button actors must be Image, or the casts throw.
      if(this.shownType != this.layer.player.getAnimRow()) {
         this.shownType = this.layer.player.getAnimRow();
         String path;
         if(this.shownType == 2) {
            path = "gfx/game/shot_button.png";
         } else {
            path = "gfx/game/speed_button.png";
         }

         ((Image)this.layer.shotButton.getFirstActor()).setDrawable(new TextureRegionDrawable(TextureUtils.splitRegion(TextureUtils.getTexture(path), 2, 1, 1, 0)));
         ((Image)this.layer.shotButton.getSecondActor()).setDrawable(new TextureRegionDrawable(TextureUtils.splitRegion(TextureUtils.getTexture(path), 2, 1, 0, 0)));
      }

      return false;
   }
}
