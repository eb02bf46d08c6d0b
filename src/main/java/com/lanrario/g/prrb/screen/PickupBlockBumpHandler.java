/*
 * Hands a pickup-block contact to the block: the first side is cast to Pickup, the second to
 * BlockBox, and the block's bump gets the pickup.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.BlockBox;
import com.lanrario.g.prrb.actor.entity.Pickup;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PickupBlockBumpHandler extends ContactHandler
{
   /**
    * The layer argument is not stored.
    */
   PickupBlockBumpHandler(GameLayer layer, ContactType firstType, ContactType secondType) {
      super(firstType, secondType);
   }

   /**
    * Only the block reacts: the pickup is passed to bump but not moved here. Either cast throws on
    * an unexpected userData type.
    */
   @Override
   protected final void onContact(ContactInfo first, ContactInfo second) {
      Pickup pickup = (Pickup)first.userData;
      ((BlockBox)second.userData).bump(pickup);
   }
}
