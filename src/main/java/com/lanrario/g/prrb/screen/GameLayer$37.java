package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.Balloon;
import com.lanrario.g.prrb.actor.entity.SensorPlatform;
import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class GameLayer$37 extends ContactHandler
{
   private GameLayer layer;

   GameLayer$37(GameLayer layer, ContactType firstType, ContactType secondType) {
      super(firstType, secondType);
      this.layer = layer;
   }

   /**
    * Runs processContact for every contact. onContactBegin runs for any ContactCallback before the
    * Balloon or SensorPlatform hook, so those hooks always come after it.
    */
   @Override
   protected final void onContact(ContactInfo first, ContactInfo second) {
      GameLayer.processContact(this.layer, second);
      if(second.userData instanceof ContactCallback) {
         ((ContactCallback)second.userData).onContactBegin(first);
         // Balloon is tested before SensorPlatform. Any other callback gets only onContactBegin.
         if(second.userData instanceof Balloon) {
            GameLayer.onBalloonHit(this.layer, (Balloon)second.userData);
         } else if(second.userData instanceof SensorPlatform) {
            GameLayer.onSensorHit(this.layer);
         }
      }

   }
}
