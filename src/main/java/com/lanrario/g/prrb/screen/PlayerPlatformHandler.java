/*
 * Handles the player touching a platform-type object. Lifts are ridden, and anything else counts
 * as ground. Objects that implement ContactCallback are then told the contact began, and a Balloon
 * or SensorPlatform also starts its own layer action. PlayerPlatformLeaveHandler undoes this when
 * contact ends.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.Balloon;
import com.lanrario.g.prrb.actor.entity.LiftPlatform;
import com.lanrario.g.prrb.actor.entity.SensorPlatform;
import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerPlatformHandler extends ContactHandler
{
   private GameLayer layer;

   PlayerPlatformHandler(GameLayer layer, ContactType firstType, ContactType secondType) {
      super(firstType, secondType);
      this.layer = layer;
   }

   /**
    * A LiftPlatform is ridden, anything else counts as ground when landed on. onContactBegin runs
    * for any ContactCallback before the Balloon or SensorPlatform hook.
    */
   @Override
   protected final void onContact(ContactInfo first, ContactInfo second) {
      // A LiftPlatform skips onPlayerLand, so it is never treated as ground here.
      if(second.userData instanceof LiftPlatform) {
         this.layer.rideLift((LiftPlatform)second.userData);
      } else {
         this.layer.onPlayerLand(second);
      }
      if(second.userData instanceof ContactCallback) {
         ((ContactCallback)second.userData).onContactBegin(first);
         // Balloon is tested before SensorPlatform. Any other callback gets only onContactBegin.
         if(second.userData instanceof Balloon) {
            // A Balloon that is not a LiftPlatform has already gone through onPlayerLand above, so
            // it is both ground and ridden.
            this.layer.rideLift((Balloon)second.userData);
         } else if(second.userData instanceof SensorPlatform) {
            // Runs only for a SensorPlatform that also implements ContactCallback, after its own
            // onContactBegin.
            this.layer.exitHiddenLevelBySensor();
         }
      }

   }
}
