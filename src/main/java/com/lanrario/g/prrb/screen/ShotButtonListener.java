/*
 * Handles the shot button. A press toggles it, sets shotHeld and fires onPlayerShoot unless
 * actions are locked; a release clears both.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ShotButtonListener extends InputListener
{
   private GameLayer layer;

   ShotButtonListener(GameLayer layer) {
      this.layer = layer;
   }

   /**
    * shotHeld follows the finger even while actions are locked. The ability fires once per press,
    * only when unlocked.
    */
   @Override
   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      this.layer.shotButton.setToggled(true);
      this.layer.shotHeld = true;
      if(!this.layer.actionLocked) {
         this.layer.onPlayerShoot();
      }

      // Returning true makes scene2d send this pointer's touchUp here, so shotHeld is cleared on
      // release.
      return true;
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.layer.shotButton.setToggled(false);
      this.layer.shotHeld = false;
   }
}
