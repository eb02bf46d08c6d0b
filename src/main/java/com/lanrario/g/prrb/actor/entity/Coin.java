/*
 * A collectable coin: a looping animation centred in a fixed 50.25 by 48 box, tagged as a Bonus
 * contact. makeSensor turns it into a static sensor body at its current bounds. When
 * Pickup.collect runs, onCollect adds to the shared GameState coin count and score and plays the
 * coin sound.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.session.GameState;

import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.GameUtils;

public final class Coin extends Pickup
{
  public Coin(World world)
  {
    super(world);
    setSize(50.25F, 48.0F);
    FrameAnimation animation = createCoinAnimation();
    addActor(animation);
    animation.setPosition(getWidth() / 2.0F, getHeight() / 2.0F);
    this.contact.type = ContactType.Bonus;
  }

  public static FrameAnimation createCoinAnimation() {
    FrameAnimation animation = GameUtils.createAnimation("gfx/game/coin.png", 4, 3, 0.1F);
    animation.setLoop(true);
    return animation;
  }

  public void makeSensor() {
    // createBox returns the fixture, so the sensor flag is set on it directly. The box uses the
    // current position and size, so position the coin first.
    createBox(getX(), getY(), getWidth(), getHeight()).setSensor(true);
    this.body.setType(BodyDef.BodyType.StaticBody);
  }

  @Override
  protected void onCollect(PlayerActor player) {
    // Uses the static helper, so the reward is the same as a coin granted without an instance.
    addScore();
    AudioManager.getInstance().playSound(AssetPaths.coin);
  }

  /**
   * Static, so a coin's reward can be granted without an instance. Each call adds 1 to the
   * coins and 50 to the score.
   */
  public static void addScore() {
    GameState.coins.increaseValue(1.0F);
    GameState.score += 50;
  }
}
