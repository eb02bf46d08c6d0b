/*
 * Touch listener for a hold-style jump button: it mirrors the press state into the toggle image
 * and into GameLayer.jumpHeld, and each press also asks the layer to check for hidden entry.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import p.sunmes.les.actor.ToggleButton;

final class JumpHoldListener extends InputListener
{
   private GameLayer layer;
   private ToggleButton toggle;

   JumpHoldListener(GameLayer layer, ToggleButton toggle) {
      this.layer = layer;
      this.toggle = toggle;
   }

   /**
    * jumpHeld is set even while actions are locked; only the hidden-entry check is skipped.
    * Returning true makes touchUp arrive to clear jumpHeld.
    */
   @Override
   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      this.toggle.setToggled(true);
      this.layer.jumpHeld = true;
      if(!this.layer.actionLocked) {
         // checkHiddenEnter runs once per press, not for as long as the button is held.
         this.layer.checkHiddenEnter();
      }

      return true;
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // Because touchDown claimed the touch, touchUp arrives even if the finger has slid off the
      // button, so jumpHeld cannot stay set.
      this.toggle.setToggled(false);
      this.layer.jumpHeld = false;
   }
}
