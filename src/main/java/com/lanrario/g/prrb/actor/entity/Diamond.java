/*
 * A collectable diamond built the same way as the coin, with its own looping animation in a 43 by
 * 37 box and a Bonus contact type. On collection it leaves the GameState counters alone. Instead
 * it passes its centre point and 1000 points to the shared GameState.scoreListener, then plays the
 * diamond sound.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.session.GameState;

import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.GameUtils;

public final class Diamond extends Pickup
{
  public Diamond(World world)
  {
    super(world);
    setSize(43.0F, 37.0F);
    FrameAnimation animation = createDiamondAnimation();
    addActor(animation);
    animation.setPosition(getWidth() / 2.0F, getHeight() / 2.0F);
    this.contact.type = ContactType.Bonus;
  }

  public static FrameAnimation createDiamondAnimation() {
    FrameAnimation animation = GameUtils.createAnimation("gfx/game/diamond.png", 2, 1, 0.1F);
    animation.setLoop(true);
    return animation;
  }

  public void makeSensor() {
    createBox(getX(), getY(), getWidth(), getHeight()).setSensor(true);
    this.body.setType(BodyDef.BodyType.StaticBody);
  }

  @Override
  protected void onCollect(PlayerActor player) {
    // Reports the centre, not the corner: a diamond at (100, 200) sends (121.5, 218.5).
    GameState.scoreListener.invoke(new Vector2(getX() + getWidth() / 2.0F, getY() + getHeight() / 2.0F), 1000);
    AudioManager.getInstance().playSound(AssetPaths.diamond);
  }
}
