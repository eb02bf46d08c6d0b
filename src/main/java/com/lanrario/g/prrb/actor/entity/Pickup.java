/*
 * Base for collectable items, accepting contact only from blocks, the player, stage physics and
 * other physics objects. collect runs the subclass's onCollect reward first, then adds a one-shot
 * child actor whose end callback destroys the body and removes the pickup.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.physics.box2d.World;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.session.SceneTransition;

import p.sunmes.les.action.AnimationEndListener;

public class Pickup extends PhysicsActor
{
  public Pickup(World world)
  {
    super(world);
  }

  @Override
  public final boolean acceptsContact(ContactInfo info)
  {
    switch (info.type) {
    case BlockBoxs:
    case Player:
    case StagePhysic:
    case OtherPhysic:
      return true;
    }return false;
  }

  protected void onCollect(PlayerActor player)
  {
  }

  public final void collect(PlayerActor player) {
    onCollect(player);
    final Pickup self = this;
    // Body destruction and removal happen in the callback, not during this call, so the pickup
    // stays on stage until then.
    addActor(SceneTransition.createOneShotActor(new AnimationEndListener() {
      @Override
      public void onAnimationEnd() {
        self.destroyBody();
        self.remove();
      }
    }));
  }
}
