/*
 * Contact handler that stops an enemy against the second side's bounds and then passes the enemy's
 * ContactInfo to the second side's ContactCallback through onContactEnd.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class EnemyCallbackLeaveHandler extends ContactHandler
{
   /**
    * The layer argument is not kept; the handler needs only the two contact values.
    */
   EnemyCallbackLeaveHandler(GameLayer layer, ContactType firstType, ContactType secondType) {
      super(firstType, secondType);
   }

   /**
    * The casts are unchecked: first must hold an Enemy and second a ContactCallback, or a
    * ClassCastException is thrown. The callback gets onContactEnd, not onContactBegin.
    */
   @Override
   protected final void onContact(ContactInfo first, ContactInfo second) {
      ((Enemy)first.userData).collideWithBlock(second.bounds);
      ((ContactCallback)second.userData).onContactEnd(first);
   }
}
