/*
 * Contact handler that stops an enemy against a block's bounds and then lets the block react to
 * that enemy through bump.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.actor.entity.BlockBox;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.ContactHandler;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

final class EnemyBlockBumpHandler extends ContactHandler
{
   EnemyBlockBumpHandler(GameLayer layer, ContactType firstType, ContactType secondType) {
      super(firstType, secondType);
   }

   /**
    * collideWithBlock always runs before bump. Either cast throws a ClassCastException if the
    * userData has another type.
    */
   @Override
   protected final void onContact(ContactInfo first, ContactInfo second) {
      Enemy enemy = (Enemy)first.userData;
      BlockBox block = (BlockBox)second.userData;
      // Uses block.getBounds() rather than second.bounds, so the box comes from the block itself
      // and not from the contact data.
      enemy.collideWithBlock(block.getBounds());
      block.bump(enemy);
   }
}
