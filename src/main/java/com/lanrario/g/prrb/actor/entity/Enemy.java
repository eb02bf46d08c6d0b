/*
 * Base behaviour for a patrolling enemy: a physics actor tagged EnemyMonster that owns a
 * MoveController child for its facing, a PlayerActor target and a dead flag. Each frame, act
 * refreshes whether the target is within horizontal range and, if so, calls the onInRange hook.
 * Walls, ledges and other enemies ahead make it turn around, at most once per frame. Dying
 * destroys the body, flips the sprite upside down, plays a projectile action and removes the
 * actor, reporting score through an optional listener. The queue methods add a one-shot listener
 * action only when no other action is running.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.session.GameState;

import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.action.ProjectileAction;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.callback.Condition;
import p.sunmes.les.callback.Callback3;

public class Enemy extends PhysicsActor
{
  /**
   * Horizontal distance to the target within which inRange becomes true; vertical distance is
   * ignored.
   */
  protected float range = 1500.0F;
  protected boolean inRange;
  private Callback3<Vector2, Integer> scoreListener;
  protected boolean shootable = true;
  protected boolean stunned;
  protected int scoreValue = 100;

  protected MoveController moveController;
  /**
   * Set by turnAround and cleared at the end of act, so several collision checks in one frame
   * cause at most one flip.
   */
  private boolean turnedThisFrame;
  protected PlayerActor target;
  protected boolean dead;

  protected void onInRange(float delta)
  {
  }

  public final boolean isStunned() {
    return this.stunned;
  }

  public final boolean isShootable() {
    return this.shootable;
  }

  public final void setStunned(boolean stunned) {
    this.stunned = stunned;
  }

  public final void setShootable(boolean shootable) {
    this.shootable = shootable;
  }

  public void onStep()
  {
  }

  public void step()
  {
    onStep();
  }

  public void checkCollision(Enemy other) {
    // Turns only when the other enemy is on the side this one faces, e.g. facing left with the
    // other at a smaller x; an enemy behind it is ignored.
    if (((this.moveController.facingLeft) && (other.getX() < getX())) || ((this.moveController.facingRight) && (other.getX() > getX())))
      turnAround();
  }

  public final boolean collideWithBlock(Rectangle block)
  {
    // A block whose top is below the enemy's bottom, or within 1 unit of it, counts as ground: it
    // is recorded for checkLedge and false is returned. Any other block is treated as a wall and
    // returns true.
    if ((block.y + block.height < getY()) || (Math.abs(block.y + block.height - getY()) < 1.0F)) {
      addClipRect(block);
      return false;
    }

    turnAround();
    // The bounce sound is limited to a fixed 1500 units from the target, independent of range.
    if (Math.abs(getX() - this.target.getX()) < 1500.0F) {
      AudioManager.getInstance().playSound(AssetPaths.slidingBounce);
    }
    return true;
  }

  public void checkLedge()
  {
    // Without recorded ground rects or a facing there is nothing to probe.
    if (this.clipRects.size == 0) return; if ((!this.moveController.facingLeft) && (!this.moveController.facingRight))
      return;
    float offset;
    if (this.moveController.facingLeft)
      offset = -(getWidth() / 4.0F);
    else {
      offset = getWidth() / 4.0F;
    }
    // Probes a quarter width ahead of the centre: width 80 at x=0 facing right probes x=60, and
    // behind it x=20.
    float aheadX = getX() + getWidth() / 2.0F + offset;
    for (Rectangle rect : this.clipRects) {
      if ((aheadX >= rect.x) && (aheadX <= rect.x + rect.width))
        return;
    }
    // Ground ends ahead: turn only if there is ground behind.
    float behindX = getX() + getWidth() / 2.0F - offset;
    for (Rectangle rect : this.clipRects) {
      if ((behindX >= rect.x) && (behindX <= rect.x + rect.width)) {
        turnAround();
        return;
      }
    }
  }

  public void initBody() {
    // Position and size must be set first; mass is recomputed after the density change, and
    // rotation is locked so the box stays upright.
    createBox(getX(), getY(), getWidth(), getHeight());
    this.fixture.setDensity(10.0F);
    this.fixture.setFriction(1.0F);
    this.fixture.setRestitution(0.0F);
    this.body.setFixedRotation(true);
    this.body.resetMassData();
  }

  @Override
  public boolean acceptsContact(ContactInfo other)
  {
    // Other enemies and player bullets are accepted only while alive, so a dead enemy passes
    // through them; unlisted types fall through to false.
    switch (other.type) {
    case StagePhysic:
    case BlockBoxs:
    case OtherPhysic:
    case EnemyCover:
      return true;
    case EnemyMonster:
    case PlayerBullet:
      return !this.dead;
    }
    return false;
  }

  /**
   * Does not set dead itself; kill and queueDie set it before calling.
   */
  public void die()
  {
    this.moveController.resetState();
    destroyBody();
    setScaleY(-1.0F);
    // Throws the body away from the target: a target to the right gives dx = -15.
    float dx = this.target.getX() > getX() ? -15.0F : 15.0F;
    clearActions();
    addAction(Actions.sequence(new ProjectileAction(dx, 40.0F, -100.0F), Actions.removeActor()));
    reportScore(this.scoreValue);
    AudioManager.getInstance().playSound(AssetPaths.killedByBullet);
    GameState.killCount += 1;
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    if (!this.dead) {
      updateInRange(delta);
    }
    // Cleared after this frame's actions have run, so a flip in the next frame is allowed again.
    this.turnedThisFrame = false;
  }

  protected void updateInRange(float delta) {
    if (this.target != null) {
      // Range example: range 1500, enemy at x=2000, target at x=600 gives 1400, so it is in range;
      // equal x values leave inRange false. With no target, inRange keeps its last value.
      if (((getX() > this.target.getX()) && (getX() - this.target.getX() <= this.range)) || ((getX() < this.target.getX()) && (this.target.getX() - getX() <= this.range)))
        this.inRange = true;
      else {
        this.inRange = false;
      }
    }
    if (this.inRange)
      onInRange(delta);
  }

  public void queueOnStep()
  {
    // A call made while any action is running is dropped, not delayed.
    if (getActions().size == 0) {
      final Enemy self = this;
      addAction(new AnimationEndListener() {
        @Override
        public void onAnimationEnd() {
          self.onStep();
        }
      });
    }
  }

  public void queueStep()
  {
    if (getActions().size == 0) {
      final Enemy self = this;
      addAction(new AnimationEndListener() {
        @Override
        public void onAnimationEnd() {
          self.step();
        }
      });
    }
  }

  public final void queueKill()
  {
    if (getActions().size == 0) {
      final Enemy self = this;
      addAction(new AnimationEndListener() {
        @Override
        public void onAnimationEnd() {
          self.kill();
        }
      });
    }
  }

  public void kill()
  {
    this.dead = true;
    die();
  }

  public final void queueDie() {
    // dead is set at once, so bullet and enemy contacts stop even before die runs; if actions are
    // already running, die is not queued.
    this.dead = true;
    if (getActions().size == 0) {
      final Enemy self = this;
      addAction(new AnimationEndListener() {
        @Override
        public void onAnimationEnd() {
          self.die();
        }
      });
    }
  }

  public final void turnAround()
  {
    if (this.turnedThisFrame) return;

    this.turnedThisFrame = true;
    if (this.moveController != null) {
      this.moveController.toggleFacing();
    }
    // Scale x is 1 when facing left and -1 otherwise, so the unscaled sprite is drawn for the
    // left-facing direction.
    setScaleX(this.moveController.facingLeft ? 1.0F : -1.0F);
  }

  public void notifyTarget() {
    this.target.scheduleHurt();
  }

  public void onDefeat() {
    queueDie();
  }

  public boolean isAlive() {
    return !this.dead;
  }

  public final void reportScore(int points)
  {
    if (this.scoreListener != null)
      this.scoreListener.invoke(new Vector2(getX() + getWidth() / 2.0F, getY() + getHeight() / 2.0F), points);
  }

  public final void setScoreListener(Callback3<Vector2, Integer> scoreListener)
  {
    this.scoreListener = scoreListener;
  }

  @Override
  public void setSize(float width, float height)
  {
    super.setSize(width, height);
    // The origin is re-centred on every resize so the scale flips in turnAround and die mirror
    // around the middle.
    setOrigin(Align.center);
  }

  @Override
  public final void destroy()
  {
    super.destroy();
    // Marked dead afterwards so the range update and the contact filter treat the enemy as gone.
    this.dead = true;
  }

  public final void turnIfPassed() {
    // Turns when the side of the target's centre disagrees with facing, e.g. target centre to the
    // left while not facing left; equal centres count as the right side.
    if (this.target.getX() + this.target.getWidth() / 2.0F < getX() + getWidth() / 2.0F != this.moveController.facingLeft)
      turnAround();
  }

  public final void setTarget(PlayerActor target)
  {
    this.target = target;
  }

  public final boolean isDead() {
    return this.dead;
  }

  public final MoveController getMoveController() {
    return this.moveController;
  }

  public Enemy(World world) { super(world);
    this.contact.type = ContactType.EnemyMonster;

    this.moveController = new MoveController();
    addActor(this.moveController);

    final Enemy self = this;
    // Removes the enemy once it falls below y = -800.
    removeWhen(new Condition()
    {
      @Override
      public boolean check()
      {
        return self.getY() < -800.0F;
      }
    });
  }
}
