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
import com.lanrario.g.prrb.data.ContactCallback;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.session.SceneTransition;
import com.lanrario.g.prrb.util.PhysicsScale;

import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.util.TextureUtils;

/**
 * Box platform whose motion depends on its PlatformMoveType. setMoveType builds the body, so set
 * position, size, speed and travel distance before calling it.
 */
public final class PlatformMoveLand extends PhysicsActor
  implements ContactCallback
{
  private Image image;
  private PlatformMoveType moveType = PlatformMoveType.Gravity;
  private PlayerActor target;
  private boolean triggered;
  private float originY;
  private PlayerActor rider;
  private float originX;
  private float speed = 100.0F;

  private float travelDistance = 100.0F;

  public void setTarget(PlayerActor paramPlayerActor) {
    this.target = paramPlayerActor;
  }

  public void setTravelDistance(float paramFloat) {
    this.travelDistance = paramFloat;
  }

  public void setSpeed(float paramFloat) {
    this.speed = paramFloat;
  }

  private static PlatformMoveLand createLand(World paramWorld, Group paramGroup, float paramFloat1, float paramFloat2) {
    PlatformMoveLand localPlatformMoveLand = new PlatformMoveLand(paramWorld);
    // Align 1 is centre, so the platform is centred on the given point before its body is built.
    localPlatformMoveLand.setPosition(paramFloat1, paramFloat2, 1);
    // Building the body reads the current position, so the position must already be set.
    localPlatformMoveLand.setMoveType(PlatformMoveType.FourRotation);
    paramGroup.addActor(localPlatformMoveLand);
    return localPlatformMoveLand;
  }

  public static void createRotatingPlatform(final World paramWorld, Group paramGroup, final float paramFloat1, final float paramFloat2, PlayerActor paramPlayerActor)
  {
    final Image localImage = TextureUtils.createImage("gfx/game/platform_circle.png");
    paramGroup.addActor(localImage);
    localImage.setPosition(paramFloat1, paramFloat2, 1);

    BodyDef localBodyDef = new BodyDef();
    localBodyDef.type = BodyDef.BodyType.KinematicBody;
    localBodyDef.position.set(PhysicsScale.toWorld(paramFloat1), PhysicsScale.toWorld(paramFloat2));
    localBodyDef.fixedRotation = false;

    FixtureDef localFixtureDef = new FixtureDef();
    CircleShape localCircleShape = new CircleShape();
    localCircleShape.setRadius(PhysicsScale.toWorld(10.0F));
    localFixtureDef.shape = localCircleShape;
    final Body localBody = paramWorld.createBody(localBodyDef);
    localBody.createFixture(localFixtureDef);
    localCircleShape.dispose();

    // This action never finishes because it returns false. It reapplies -0.6 rad/s to the hub
    // every frame, and that stops only if the image's actions are cleared.
    localImage.addAction(new Action()
    {
      @Override
      public boolean act(float paramAnonymousFloat) {
        localBody.setAngularVelocity(-0.6F);
        return false;
      }
    });
    // One platform sits 200 px from the hub on each side: above, below, right and left.
    PlatformMoveLand[] arrayOfPlatformMoveLand = { createLand(paramWorld, paramGroup, paramFloat1 + 0.0F, paramFloat2 + 200.0F), createLand(paramWorld, paramGroup, paramFloat1 + 0.0F, paramFloat2 - 200.0F), createLand(paramWorld, paramGroup, paramFloat1 + 200.0F, paramFloat2 + 0.0F), createLand(paramWorld, paramGroup, paramFloat1 - 200.0F, paramFloat2 + 0.0F) };
    for (int i = 0; i < 4; i++) {
      arrayOfPlatformMoveLand[i].target = paramPlayerActor;
      RevoluteJointDef localRevoluteJointDef = new RevoluteJointDef();
      // Each platform is anchored at its own centre. The limits keep their default of 0, so its
      // angle relative to the hub stays fixed.
      localRevoluteJointDef.initialize(localBody, arrayOfPlatformMoveLand[i].getBody(), arrayOfPlatformMoveLand[i].getBody().getWorldCenter());
      localRevoluteJointDef.enableLimit = true;
      paramWorld.createJoint(localRevoluteJointDef);
    }
  }

  public void setMoveType(PlatformMoveType paramPlatformMoveType) {
    this.moveType = paramPlatformMoveType;

    createBox(getX(), getY(), getWidth(), getHeight());
    this.fixture.setFriction(0.0F);
    this.body.setType(BodyDef.BodyType.KinematicBody);
    // Seconds per leg. With the defaults, 100 / 100 gives 1 s. A speed of 0 gives an infinite
    // delay, so the platform never turns back.
    final float f1 = this.travelDistance / this.speed;
    // Origin is in world units. VerticalMultiple teleports back here.
    this.originX = this.body.getPosition().x;
    this.originY = this.body.getPosition().y;

    // Made dynamic so the joint to the hub can carry it. Mass must be recomputed after the density
    // changes.
    if (paramPlatformMoveType == PlatformMoveType.FourRotation) {
      this.body.setType(BodyDef.BodyType.DynamicBody);
      this.fixture.setDensity(1.0F);
      this.body.resetMassData();
    } else if (paramPlatformMoveType == PlatformMoveType.Balance) {
      this.fixedRotation = false;
      this.body.setType(BodyDef.BodyType.DynamicBody);
      this.body.setFixedRotation(false);
      this.fixture.setDensity(1.0F);
      this.body.resetMassData();

      Image localImage = TextureUtils.createImage("gfx/game/platform_circle.png");
      addActor(localImage);
      // Hub image is centred on the platform, which is where the pivot joint is placed.
      localImage.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, 1);

      Body localBody;
      BodyDef localBodyDef = new BodyDef();
      localBodyDef.type = BodyDef.BodyType.KinematicBody;
      localBodyDef.position.set(PhysicsScale.toWorld(getX() + getWidth() / 2.0F), PhysicsScale.toWorld(getY() + getHeight() / 2.0F));
      localBodyDef.fixedRotation = false;

      FixtureDef localFixtureDef = new FixtureDef();
      CircleShape localCircleShape = new CircleShape();
      localCircleShape.setRadius(PhysicsScale.toWorld(10.0F));
      localFixtureDef.shape = localCircleShape;
      localBody = this.world.createBody(localBodyDef);
      localBody.createFixture(localFixtureDef);
      localCircleShape.dispose();

      RevoluteJointDef localRevoluteJointDef = new RevoluteJointDef();
      localRevoluteJointDef.initialize(localBody, this.body, localBody.getWorldCenter());
      localRevoluteJointDef.enableLimit = true;
      // The platform can tilt at most 45° either way around the hub.
      localRevoluteJointDef.lowerAngle = ((float)Math.toRadians(-45.0D));
      localRevoluteJointDef.upperAngle = ((float)Math.toRadians(45.0D));
      this.world.createJoint(localRevoluteJointDef);
    } else if (paramPlatformMoveType == PlatformMoveType.Horizontal) {
      clearActions();
      final float f2 = this.speed;
      // The first action only completes once the platform is active. After that comes a 1 s pause,
      // then endless legs of f1 seconds each way, with a stop between them.
      addAction(Actions.sequence(new Action()
      {
        @Override
        public boolean act(float paramAnonymousFloat)
        {
          return PlatformMoveLand.this.active;
        }
      }
      , Actions.delay(1.0F), 
        Actions.repeat(-1, 
        Actions.sequence(
        velocityAction(f2, 0.0F), Actions.delay(f1), 
        velocityAction(0.0F, 0.0F), 
        velocityAction(-f2, 0.0F), Actions.delay(f1), 
        velocityAction(0.0F, 0.0F)))));
    } else if (paramPlatformMoveType == PlatformMoveType.Vertical) {
      clearActions();
      final float f2 = this.speed;
      addAction(Actions.sequence(new Action()
      {
        @Override
        public boolean act(float paramAnonymousFloat)
        {
          return PlatformMoveLand.this.active;
        }
      }
      , Actions.delay(1.0F), 
        Actions.repeat(-1, 
        Actions.sequence(
        velocityAction(0.0F, f2), Actions.delay(f1), 
        velocityAction(0.0F, 0.0F), 
        velocityAction(0.0F, -f2), Actions.delay(f1), 
        velocityAction(0.0F, 0.0F)))));
    } else if (paramPlatformMoveType == PlatformMoveType.ZPath) {
      clearActions();
      final float f2 = this.speed;
      addAction(Actions.sequence(new Action()
      {
        @Override
        public boolean act(float paramAnonymousFloat)
        {
          return PlatformMoveLand.this.active;
        }
      }
      , Actions.delay(1.0F), 
        Actions.repeat(-1, 
        Actions.sequence(
        velocityAction(f2, f2), Actions.delay(f1 / 3.0F), 
        velocityAction(-f2, f2), Actions.delay(f1 / 3.0F), 
        velocityAction(f2, f2), Actions.delay(f1 / 3.0F), 
        velocityAction(0.0F, 0.0F), 
        velocityAction(-f2, -f2), Actions.delay(f1 / 3.0F), 
        velocityAction(f2, -f2), Actions.delay(f1 / 3.0F), 
        velocityAction(-f2, -f2), Actions.delay(f1 / 3.0F), 
        velocityAction(0.0F, 0.0F)))));
    } else if (paramPlatformMoveType == PlatformMoveType.VerticalMultiple) {
      clearActions();
      // Falls at a constant speed. act() resets the position once it has dropped travelDistance.
      this.body.setLinearVelocity(0.0F, PhysicsScale.toWorld(-this.speed));
    } else if (paramPlatformMoveType == PlatformMoveType.Gravity) {
      clearActions();
      // Stays kinematic until the first player contact.
      this.triggered = false;
    }
  }

  public PlatformMoveLand(World paramWorld)
  {
    super(paramWorld);

    this.image = new Image(TextureUtils.getRegion(TextureUtils.loadTexture("gfx/game/platforms_2.png"), 1, 5, 0, 0));
    addActor(this.image);
    // Size comes from the image, so a later createBox matches the sprite.
    setWidth(this.image.getWidth());
    setHeight(this.image.getHeight());
    this.contact.type = ContactType.OtherPhysic;
  }

  @Override
  public boolean acceptsContact(ContactInfo paramContactInfo)
  {
    // Stage geometry is ignored. Every other contact type is decided by the base class.
    switch (paramContactInfo.type) {
    case StagePhysic:
      return false;
    }
    return super.acceptsContact(paramContactInfo);
  }

  @Override
  public void onContactBegin(ContactInfo paramContactInfo)
  {
    if (paramContactInfo.type == ContactType.Player) {
      if (this.moveType == PlatformMoveType.Gravity) {
        // The triggered flag makes the fall get queued only once, however often the player lands.
        if (!this.triggered) {
          this.triggered = true;
          // After a 0.1 s delay the platform turns dynamic and falls under gravity.
          addAction(Actions.sequence(Actions.delay(0.1F), new AnimationEndListener()
          {
            @Override
            public void onAnimationEnd() {
              PlatformMoveLand.this.body.setType(BodyDef.BodyType.DynamicBody);
            }
          }));
        }
      } else this.rider = ((PlayerActor)paramContactInfo.userData);
    }
  }

  @Override
  public void act(float paramFloat)
  {
    if (this.moveType == PlatformMoveType.VerticalMultiple) {
      // originY is in world units, so it is converted to pixels before being compared with getY().
      if (PhysicsScale.toPixels(this.originY) - getY() >= this.travelDistance) {
        this.body.setTransform(this.originX, this.originY, 0.0F);
      }
      // Velocity is set again every frame, because setTransform does not restore it.
      this.body.setLinearVelocity(0.0F, PhysicsScale.toWorld(-this.speed));
    } else if ((this.moveType == PlatformMoveType.Gravity) || (this.moveType == PlatformMoveType.Balance)) {
      // Horizontal velocity is cleared every frame, so a falling or tilting platform never drifts
      // sideways.
      this.body.setLinearVelocity(0.0F, this.body.getLinearVelocity().y);
    } else {
      if (!this.active) {
        if (this.target != null) {
          float f = Math.abs(getX() - this.target.getX());
          // The platform starts moving once the target is within 3/5 of the screen width
          // horizontally. For example, 800 gives 480 px.
          if (f <= SceneTransition.screenWidth / 5 * 3) {
            this.active = true;
          }
        }
      }
      if (this.rider != null) {
        // Only the horizontal speed, in pixels, is handed to the rider.
        this.rider.getMoveController().drift = PhysicsScale.toPixels(this.body.getLinearVelocity().x);
      }
    }
    super.act(paramFloat);
  }

  @Override
  public void onContactEnd(ContactInfo paramContactInfo) {
    // A contact ending from anything other than the current rider leaves the rider alone.
    if ((paramContactInfo.type == ContactType.Player) && 
      (this.rider == paramContactInfo.userData)) {
      this.rider.getMoveController().drift = 0.0F;
      this.rider = null;
    }
  }

  public static enum PlatformMoveType
  {
    Gravity, VerticalMultiple, Horizontal, Vertical, ZPath, Balance, FourRotation;
  }
}
