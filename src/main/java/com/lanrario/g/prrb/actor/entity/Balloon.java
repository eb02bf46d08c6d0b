package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;

import p.sunmes.les.util.TextureUtils;

/**
 * Player-only kinematic sensor. Touching it stops its actions.
 */
public final class Balloon extends PhysicsActor
  implements ContactCallback
{
  public Balloon(World paramWorld)
  {
    super(paramWorld);

    Image localImage = TextureUtils.createImage("gfx/game/baloon.png");
    addActor(localImage);
    setSize(localImage.getWidth(), localImage.getHeight());
    this.contact.type = ContactType.OtherPhysic;
    this.syncWithBody = false;
  }

  /**
   * Call this after position and size are set. The sensor reports overlaps but pushes nothing.
   */
  public void makeSensor() {
    createBox(getX(), getY(), getWidth(), getHeight());
    this.fixture.setSensor(true);
    this.body.setType(BodyDef.BodyType.KinematicBody);
  }

  @Override
  public boolean acceptsContact(ContactInfo paramContactInfo) {
    return paramContactInfo.type == ContactType.Player;
  }

  @Override
  public void onContactBegin(ContactInfo paramContactInfo) {
    // A player touch cancels every running action, including any movement.
    if (paramContactInfo.type == ContactType.Player)
      clearActions();
  }

  @Override
  public void onContactEnd(ContactInfo paramContactInfo)
  {
  }
}
