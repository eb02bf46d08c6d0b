/*
 * A platform whose motion depends on a PlatformMoveType; setMoveType both builds the body and
 * starts the motion, so speed, travelDistance, position and size must be set before it.
 * Horizontal, Vertical and ZPath drive the body with velocity actions that wait until act sees the
 * target within three fifths of the screen width. VerticalMultiple sinks and warps back to its
 * start, and Gravity turns dynamic shortly after the player first lands. Balance and FourRotation
 * hang on revolute joints to a kinematic hub. While a player rides a Horizontal, Vertical, ZPath
 * or FourRotation platform, act copies the body's x speed into the rider's drift, and onContactEnd
 * clears it.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.session.SceneTransition;
import com.lanrario.g.prrb.util.PhysicsScale;

import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.util.TextureUtils;

public final class PlatformMoveLand extends PhysicsActor
  implements ContactCallback
{
  private Image image;
  /**
   * Gravity by default, but no body exists until setMoveType is called.
   */
  private PlatformMoveType moveType = PlatformMoveType.Gravity;
  private PlayerActor target;
  private boolean triggered;
  /**
   * Body position in world units captured by setMoveType; VerticalMultiple warps back to it.
   */
  private float originY;
  /**
   * Player touching a non-Gravity platform; its drift is driven while this is set.
   */
  private PlayerActor rider;
  private float originX;
  /**
   * Read by setMoveType, so set this before calling it; speed 100 over distance 100 gives 1 s
   * legs.
   */
  private float speed = 100.0F;

  private float travelDistance = 100.0F;

  public void setTarget(PlayerActor target) {
    this.target = target;
  }

  public void setTravelDistance(float travelDistance) {
    this.travelDistance = travelDistance;
  }

  public void setSpeed(float speed) {
    this.speed = speed;
  }

  private static PlatformMoveLand createLand(World world, Group group, float x, float y) {
    PlatformMoveLand land = new PlatformMoveLand(world);
    // The platform is centred on the given point before its body is built.
    land.setPosition(x, y, Align.center);
    // Choosing the type here builds the body, which is why it follows setPosition.
    land.setMoveType(PlatformMoveType.FourRotation);
    group.addActor(land);
    return land;
  }

  public static void createRotatingPlatform(final World world, Group group, final float x, final float y, PlayerActor player)
  {
    final Image hubImage = TextureUtils.createImage("gfx/game/platform_circle.png");
    group.addActor(hubImage);
    hubImage.setPosition(x, y, Align.center);

    BodyDef hubDef = new BodyDef();
    hubDef.type = BodyDef.BodyType.KinematicBody;
    // The hub sits at the given centre; the four platforms are placed 200 units up, down, right
    // and left of it.
    hubDef.position.set(PhysicsScale.toWorld(x), PhysicsScale.toWorld(y));
    hubDef.fixedRotation = false;

    FixtureDef fixtureDef = new FixtureDef();
    CircleShape shape = new CircleShape();
    shape.setRadius(PhysicsScale.toWorld(10.0F));
    fixtureDef.shape = shape;
    final Body hub = world.createBody(hubDef);
    hub.createFixture(fixtureDef);
    shape.dispose();

    // The action never returns true, so it reapplies a spin of -0.6 rad/s to the hub on every
    // frame the image acts.
    hubImage.addAction(new Action()
    {
      @Override
      public boolean act(float delta) {
        hub.setAngularVelocity(-0.6F);
        return false;
      }
    });
    PlatformMoveLand[] platforms = { createLand(world, group, x, y + 200.0F), createLand(world, group, x, y - 200.0F), createLand(world, group, x + 200.0F, y), createLand(world, group, x - 200.0F, y) };
    for (int i = 0; i < 4; i++) {
      platforms[i].target = player;
      RevoluteJointDef jointDef = new RevoluteJointDef();
      jointDef.initialize(hub, platforms[i].getBody(), platforms[i].getBody().getWorldCenter());
      // The default limit angles are zero, so with the limit enabled each platform keeps its angle
      // relative to the hub and is carried around it.
      jointDef.enableLimit = true;
      world.createJoint(jointDef);
    }
  }

  public void setMoveType(PlatformMoveType moveType) {
    this.moveType = moveType;

    // Every type starts as a kinematic box at the current bounds; some branches below switch it to
    // dynamic.
    createBox(getX(), getY(), getWidth(), getHeight());
    this.fixture.setFriction(0.0F);
    this.body.setType(BodyDef.BodyType.KinematicBody);
    // legTime = travelDistance / speed, e.g. 300 / 150 = 2 s per leg.
    final float legTime = this.travelDistance / this.speed;
    // Read after the box is built, so the origin is the body's position in world units.
    this.originX = this.body.getPosition().x;
    this.originY = this.body.getPosition().y;

    if (moveType == PlatformMoveType.FourRotation) {
      this.body.setType(BodyDef.BodyType.DynamicBody);
      this.fixture.setDensity(1.0F);
      this.body.resetMassData();
    } else if (moveType == PlatformMoveType.Balance) {
      this.fixedRotation = false;
      this.body.setType(BodyDef.BodyType.DynamicBody);
      this.body.setFixedRotation(false);
      this.fixture.setDensity(1.0F);
      this.body.resetMassData();

      Image hubImage = TextureUtils.createImage("gfx/game/platform_circle.png");
      addActor(hubImage);
      hubImage.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, Align.center);

      Body hub;
      BodyDef hubDef = new BodyDef();
      hubDef.type = BodyDef.BodyType.KinematicBody;
      // The hub is placed at the platform's centre, converted to world units.
      hubDef.position.set(PhysicsScale.toWorld(getX() + getWidth() / 2.0F), PhysicsScale.toWorld(getY() + getHeight() / 2.0F));
      hubDef.fixedRotation = false;

      FixtureDef fixtureDef = new FixtureDef();
      CircleShape shape = new CircleShape();
      shape.setRadius(PhysicsScale.toWorld(10.0F));
      fixtureDef.shape = shape;
      hub = this.world.createBody(hubDef);
      hub.createFixture(fixtureDef);
      shape.dispose();

      RevoluteJointDef jointDef = new RevoluteJointDef();
      jointDef.initialize(hub, this.body, hub.getWorldCenter());
      jointDef.enableLimit = true;
      // Anchored at the hub centre, the platform can tip up to 45 degrees either way.
      jointDef.lowerAngle = ((float)Math.toRadians(-45.0D));
      jointDef.upperAngle = ((float)Math.toRadians(45.0D));
      this.world.createJoint(jointDef);
    } else if (moveType == PlatformMoveType.Horizontal) {
      clearActions();
      final float legSpeed = this.speed;
      // The first action only completes once the platform is active. After that comes a 1 s pause,
      // then endless legs of legTime seconds each way, with a stop between them.
      addAction(Actions.sequence(new Action()
      {
        @Override
        public boolean act(float delta)
        {
          return PlatformMoveLand.this.active;
        }
      }
      , Actions.delay(1.0F), 
        Actions.repeat(-1, 
        Actions.sequence(
        velocityAction(legSpeed, 0.0F), Actions.delay(legTime), 
        velocityAction(0.0F, 0.0F), 
        velocityAction(-legSpeed, 0.0F), Actions.delay(legTime), 
        velocityAction(0.0F, 0.0F)))));
    } else if (moveType == PlatformMoveType.Vertical) {
      clearActions();
      final float legSpeed = this.speed;
      // Same schedule as Horizontal but on y: up first, then down.
      addAction(Actions.sequence(new Action()
      {
        @Override
        public boolean act(float delta)
        {
          return PlatformMoveLand.this.active;
        }
      }
      , Actions.delay(1.0F), 
        Actions.repeat(-1, 
        Actions.sequence(
        velocityAction(0.0F, legSpeed), Actions.delay(legTime), 
        velocityAction(0.0F, 0.0F), 
        velocityAction(0.0F, -legSpeed), Actions.delay(legTime), 
        velocityAction(0.0F, 0.0F)))));
    } else if (moveType == PlatformMoveType.ZPath) {
      clearActions();
      final float legSpeed = this.speed;
      // Each half is three segments of legTime / 3 with alternating x: up-right, up-left,
      // up-right, stop, then the mirror downward. With legTime 3 s each segment lasts 1 s; the net
      // x of the rising half is one segment, and the falling half undoes it.
      addAction(Actions.sequence(new Action()
      {
        @Override
        public boolean act(float delta)
        {
          return PlatformMoveLand.this.active;
        }
      }
      , Actions.delay(1.0F), 
        Actions.repeat(-1, 
        Actions.sequence(
        velocityAction(legSpeed, legSpeed), Actions.delay(legTime / 3.0F), 
        velocityAction(-legSpeed, legSpeed), Actions.delay(legTime / 3.0F), 
        velocityAction(legSpeed, legSpeed), Actions.delay(legTime / 3.0F), 
        velocityAction(0.0F, 0.0F), 
        velocityAction(-legSpeed, -legSpeed), Actions.delay(legTime / 3.0F), 
        velocityAction(legSpeed, -legSpeed), Actions.delay(legTime / 3.0F), 
        velocityAction(-legSpeed, -legSpeed), Actions.delay(legTime / 3.0F), 
        velocityAction(0.0F, 0.0F)))));
    } else if (moveType == PlatformMoveType.VerticalMultiple) {
      clearActions();
      // Starts sinking at once with no activation wait; act keeps reapplying this velocity.
      this.body.setLinearVelocity(0.0F, PhysicsScale.toWorld(-this.speed));
    } else if (moveType == PlatformMoveType.Gravity) {
      clearActions();
      // Cleared so that the first player contact starts the fall.
      this.triggered = false;
    }
  }

  public PlatformMoveLand(World world)
  {
    super(world);

    this.image = new Image(TextureUtils.getRegion(TextureUtils.loadTexture("gfx/game/platforms_2.png"), 1, 5, 0, 0));
    addActor(this.image);
    setWidth(this.image.getWidth());
    setHeight(this.image.getHeight());
    this.contact.type = ContactType.OtherPhysic;
  }

  @Override
  public boolean acceptsContact(ContactInfo info)
  {
    // Stage physics is refused, so the platform passes through level geometry; every other type is
    // decided by PhysicsActor.
    switch (info.type) {
    case StagePhysic:
      return false;
    }
    return super.acceptsContact(info);
  }

  @Override
  public void onContactBegin(ContactInfo info)
  {
    if (info.type == ContactType.Player) {
      // A Gravity platform reacts only to the first landing; every other type records the player
      // as rider instead.
      if (this.moveType == PlatformMoveType.Gravity) {
        if (!this.triggered) {
          this.triggered = true;
          // After 0.1 s the body turns dynamic and falls under gravity; triggered stops later
          // landings from queueing this again.
          addAction(Actions.sequence(Actions.delay(0.1F), new AnimationEndListener()
          {
            @Override
            public void onAnimationEnd() {
              PlatformMoveLand.this.body.setType(BodyDef.BodyType.DynamicBody);
            }
          }));
        }
      } else this.rider = ((PlayerActor)info.userData);
    }
  }

  @Override
  public void act(float delta)
  {
    if (this.moveType == PlatformMoveType.VerticalMultiple) {
      // The start height is converted to pixels to compare with getY; once the drop reaches
      // travelDistance, the body is warped back to its start.
      if (PhysicsScale.toPixels(this.originY) - getY() >= this.travelDistance) {
        this.body.setTransform(this.originX, this.originY, 0.0F);
      }
      // Reapplied every frame, including right after a warp, so the descent keeps its set speed.
      this.body.setLinearVelocity(0.0F, PhysicsScale.toWorld(-this.speed));
    } else if ((this.moveType == PlatformMoveType.Gravity) || (this.moveType == PlatformMoveType.Balance)) {
      // The x velocity is zeroed every frame so falling or tipping platforms never drift sideways.
      this.body.setLinearVelocity(0.0F, this.body.getLinearVelocity().y);
    } else {
      if (!this.active) {
        if (this.target != null) {
          float distance = Math.abs(getX() - this.target.getX());
          // Activates at three fifths of the screen width, e.g. 480 units on an 800-wide screen.
          if (distance <= SceneTransition.screenWidth / 5 * 3) {
            this.active = true;
          }
        }
      }
      if (this.rider != null) {
        // drift is in pixels, converted from the body's x velocity in world units; vertical motion
        // is not passed on.
        this.rider.getMoveController().drift = PhysicsScale.toPixels(this.body.getLinearVelocity().x);
      }
    }
    super.act(delta);
  }

  @Override
  public void onContactEnd(ContactInfo info) {
    // Only the recorded rider is released; Gravity platforms never set one, so nothing happens for
    // them here.
    if ((info.type == ContactType.Player) && 
      (this.rider == info.userData)) {
      this.rider.getMoveController().drift = 0.0F;
      this.rider = null;
    }
  }

  public static enum PlatformMoveType
  {
    Gravity, VerticalMultiple, Horizontal, Vertical, ZPath, Balance, FourRotation;
  }
}
