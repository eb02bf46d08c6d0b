/*
 * Hurts the player through scheduleHurt whenever it touches a trap.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class PlayerTrapHandler extends ContactHandler
{
   private GameLayer layer;

   PlayerTrapHandler(GameLayer layer, ContactType firstType, ContactType secondType) {
      super(firstType, secondType);
      this.layer = layer;
   }

   /**
    * Both contact infos are ignored. Any contact of this type pair counts as a hit on the player.
    */
   @Override
   protected final void onContact(ContactInfo first, ContactInfo second) {
      // Called on every contact; no cooldown or repeat guard is applied here.
      this.layer.player.scheduleHurt();
   }
}
