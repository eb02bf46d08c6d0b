/*
 * Touch listener for a tap-style jump button that calls GameLayer.onPlayerJump on each press.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class JumpPressListener extends InputListener
{
   private GameLayer layer;

   JumpPressListener(GameLayer layer) {
      this.layer = layer;
   }

   /**
    * Jumps once per press. No held flag is kept, and touchUp only resets the button image.
    */
   @Override
   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      // Toggles the layer's jumpButton rather than a toggle passed in, so this listener only ever
      // updates that one button's image.
      this.layer.jumpButton.setToggled(true);
      this.layer.onPlayerJump();
      return true;
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.layer.jumpButton.setToggled(false);
   }
}
