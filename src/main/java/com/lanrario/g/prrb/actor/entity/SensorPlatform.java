/*
 * A physics actor tagged OtherPhysic that becomes a static sensor box at its current bounds when
 * makeSensor is called. Both contact callbacks are empty, so touching it triggers no behaviour of
 * its own.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

public final class SensorPlatform extends PhysicsActor
  implements ContactCallback
{
  public SensorPlatform(World world)
  {
    super(world);
    this.contact.type = ContactType.OtherPhysic;
  }

  public void makeSensor() {
    // Uses the current position and size, so set both before calling.
    createBox(getX(), getY(), getWidth(), getHeight());
    this.fixture.setSensor(true);
    this.body.setType(BodyDef.BodyType.StaticBody);
  }

  @Override
  public void onContactBegin(ContactInfo info)
  {
  }

  @Override
  public void onContactEnd(ContactInfo info)
  {
  }
}
