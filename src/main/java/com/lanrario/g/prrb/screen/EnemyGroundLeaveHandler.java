/*
 * Contact handler that removes the second side's bounds from the enemy's clip rectangles, so that
 * surface no longer limits the enemy.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class EnemyGroundLeaveHandler extends ContactHandler
{
   private GameLayer layer;

   EnemyGroundLeaveHandler(GameLayer layer, ContactType firstType, ContactType secondType) {
      super(firstType, secondType);
      this.layer = layer;
   }

   /**
    * The enemy leaving the ground forgets it as ground.
    */
   @Override
   protected final void onContact(ContactInfo first, ContactInfo second) {
      ((Enemy) first.userData).removeClipRect(second.bounds);
   }
}
