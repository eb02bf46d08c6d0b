/*
 * Shows one image, sizes itself to it and is tagged with the OtherPhysic contact type. Its body is
 * built only when makeSensor is called, as a kinematic sensor box. It accepts contacts only from
 * the player, and a player contact clears all of its running actions.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

import p.sunmes.les.util.TextureUtils;

public final class Balloon extends PhysicsActor
  implements ContactCallback
{
  public Balloon(World world)
  {
    super(world);

    Image image = TextureUtils.createImage("gfx/game/baloon.png");
    addActor(image);
    setSize(image.getWidth(), image.getHeight());
    this.contact.type = ContactType.OtherPhysic;
    this.syncWithBody = false;
  }

  public void makeSensor() {
    // The box takes the actor's current position and size, so both must be set before this call.
    createBox(getX(), getY(), getWidth(), getHeight());
    this.fixture.setSensor(true);
    this.body.setType(BodyDef.BodyType.KinematicBody);
  }

  @Override
  public boolean acceptsContact(ContactInfo info) {
    return info.type == ContactType.Player;
  }

  @Override
  public void onContactBegin(ContactInfo info) {
    if (info.type == ContactType.Player)
      clearActions();
  }

  @Override
  public void onContactEnd(ContactInfo info)
  {
  }
}
