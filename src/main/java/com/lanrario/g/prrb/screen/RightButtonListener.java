/*
 * Drives the right-move flag from the on-screen toggle button. Every touch or hover event sets the
 * toggle and layer.rightPressed together, so the button's look always matches the flag.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import p.sunmes.les.actor.ToggleButton;

final class RightButtonListener extends InputListener
{
   private GameLayer layer;
   /**
    * The button whose pressed look mirrors rightPressed.
    */
   private ToggleButton toggle;

   RightButtonListener(GameLayer layer, ToggleButton toggle) {
      this.layer = layer;
      this.toggle = toggle;
   }

   /**
    * enter and exit also drive the flag, so sliding a finger onto or off the button presses or
    * releases right without a new touch.
    */
   @Override
   public final void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
      this.toggle.setToggled(true);
      this.layer.rightPressed = true;
   }

   @Override
   public final void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
      // exit fires while a touch is still held, so dragging off the button stops movement before
      // touchUp arrives.
      this.toggle.setToggled(false);
      this.layer.rightPressed = false;
   }

   /**
    * Returning true keeps this touch routed here so touchUp clears the flag.
    */
   @Override
   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      this.toggle.setToggled(true);
      this.layer.rightPressed = true;
      return true;
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // touchUp also clears the flag after a slide-off; setting it false again changes nothing.
      this.toggle.setToggled(false);
      this.layer.rightPressed = false;
   }
}
