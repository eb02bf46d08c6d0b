/*
 * Drives the Box2D velocity of its parent PhysicsActor each frame, using facing flags and a small
 * idle, jumping and falling state machine. It must be added as a child of a PhysicsActor, which
 * act finds lazily. Vertical direction comes from how far the body's Y moved since the previous
 * frame, not from its velocity. fall, jump and idle switch states and fire their listener only on
 * an actual change. tryJump is the input entry point and is capped by maxJumps until idle resets
 * the count. freezeMotion and unfreezeMotion hold the body still and then restore its saved
 * velocity.
 */
package com.lanrario.g.prrb.actor.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lanrario.g.prrb.util.PhysicsScale;
import p.sunmes.les.callback.Callback;

public final class MoveController extends Actor {
	/**
	 * If both flags are false, or both are true, neither movement branch in act applies.
	 */
	boolean facingLeft, facingRight;
	boolean falling, jumping, idle;
	/**
	 * With maxJumps 1, a second tryJump is refused until idle resets jumpCount to 0.
	 */
	int maxJumps = 1, jumpCount = 0;
	/**
	 * moveSpeed and jumpSpeed are in pixels per second and are converted with PhysicsScale.toWorld
	 * when written to the body.
	 */
	float moveSpeed = 400;
	float jumpSpeed = 800f;
	/**
	 * Added to every horizontal target, so it shifts both movement and rest speed.
	 */
	float drift = 0;
	private boolean hasMoveInput = false; // set once movement input has been received

	private boolean frozen; // when true, the body is held still
	/**
	 * Seconds left before an idle mover may reclassify itself as falling or jumping while off the
	 * ground.
	 */
	private float pauseTimer;
	private float pauseDuration = 0.025f;
	/**
	 * savedVelocityX and savedVelocityY hold raw Box2D velocities in world units.
	 */
	private float savedVelocityY;
	private boolean jumpStarted;
	private PhysicsActor parentActor;
	private float targetVelocityX, targetVelocityY;
	private Rectangle groundRect;
	/**
	 * Body Y in world units from the previous act, used to derive velY.
	 */
	private float lastBodyY;
	private Callback jumpListener, fallListener, idleListener;
	private float savedVelocityX;

	/**
	 * Velocities are captured here because act zeroes them every frame while frozen and skips all
	 * state logic.
	 */
	public void freezeMotion() {
		this.frozen = true;
		// capture current velocities
		if ( this.parentActor != null && this.parentActor.body != null ) {
			Vector2 v = this.parentActor.body.getLinearVelocity();
			this.savedVelocityX = v.x;
			this.savedVelocityY = v.y;
		} else {
			this.savedVelocityX = 0;
			this.savedVelocityY = 0;
		}
	}

	public void unfreezeMotion() {
		this.frozen = false;

		// Restore velocities so character resumes exactly as before
		if ( this.parentActor != null && this.parentActor.body != null ) {
			this.parentActor.body.setLinearVelocity( this.savedVelocityX, this.savedVelocityY );
		}
	}

	public boolean isFrozen() {
		return this.frozen;
	}

	/**
	 * Unlike freezeMotion, this only flips the flag, so clearing it this way restores no saved
	 * velocity.
	 */
	public void setFrozen( boolean frozen ) {
		this.frozen = frozen;
	}

	/**
	 * The direction argument is not used here; it only stops act from forcing X to drift.
	 */
	public void markMoveInput( boolean isLeft ) {
		this.hasMoveInput = true;
	}

	public Rectangle getGroundRect() {
		return this.groundRect;
	}

	/**
	 * A null rect means the mover left the ground, so the pause delays any idle-to-airborne switch
	 * by pauseDuration (0.025 s). A landing idles the mover unless it is already idle or mid-jump.
	 */
	public void setGroundRect( Rectangle groundRect ) {
		if ( groundRect == null ) {
			this.pauseTimer = this.pauseDuration;
		} else {
			if ( !this.idle && !this.jumping ) {
				this.idle();
			}
		}
		this.groundRect = groundRect;
	}

	public void setJumpListener( Callback jumpListener ) {
		this.jumpListener = jumpListener;
	}

	public void setFallListener( Callback fallListener ) {
		this.fallListener = fallListener;
	}

	public void setIdleListener( Callback idleListener ) {
		this.idleListener = idleListener;
	}

	/**
	 * Does nothing when both flags are false.
	 */
	public void toggleFacing() {
		if ( this.facingLeft || this.facingRight ) {
			this.facingLeft = !this.facingLeft;
			this.facingRight = !this.facingRight;
		}
	}

	@Override
	public void act( float dt ) {
		// The parent is only known after the actor is added to a group; a parent that is not a
		// PhysicsActor leaves act with nothing to do.
		if ( this.parentActor == null ) {
			Group parent = this.getParent();
			if ( parent instanceof PhysicsActor ) {
				this.parentActor = (PhysicsActor)parent;
			}
		}

		if ( this.parentActor != null && this.parentActor.getBody() != null ) {
			if ( this.frozen ) {
				this.parentActor.body.setLinearVelocity( 0, 0 );
				return;
			}

			// Per-frame Y change in pixels, times 10 and truncated. For example, a rise of 0.15 px
			// gives 1, which is neither below 0 nor above 1, so a non-idle mover is treated as
			// resting.
			int velY = (int)( 10 * PhysicsScale.toPixels( this.parentActor.getBodyY() - this.lastBodyY ) );

			this.parentActor.body.setAwake( true );

			// Starts from the body's current velocity, so Y keeps gravity's value unless a new
			// jump replaces it.
			this.targetVelocityX = PhysicsScale.toPixels( this.parentActor.getBody().getLinearVelocity().x );
			this.targetVelocityY = PhysicsScale.toPixels( this.parentActor.getBody().getLinearVelocity().y );
			if ( !this.hasMoveInput ) this.targetVelocityX = this.drift;

			if ( this.facingLeft && !this.facingRight ) {
				this.targetVelocityX = -this.moveSpeed + this.drift;
			} else if ( this.facingRight && !this.facingLeft ) {
				this.targetVelocityX = this.moveSpeed + this.drift;
			} else if ( this.idle ) {
				this.targetVelocityX = this.drift;
			}

			if ( this.jumping ) {
				if ( !this.jumpStarted ) {
					// Only tryJump leaves jumpStarted false, so only it gets this upward push
					// of jumpSpeed (800 px/s by default).
					this.targetVelocityY = this.jumpSpeed;
					this.jumpStarted = true;
				}

				// A jump ends as soon as the body moved down since the last frame.
				if ( velY < 0 ) {
					this.jumping = false;
					this.fall();
				}
			} else {
				if ( this.idle ) {
					// While idle and off the ground, velY is only checked when the timer runs out,
					// and the timer is re-armed each time.
					if ( this.pauseTimer > 0 ) {
						this.pauseTimer -= dt;
					} else {
						if ( this.groundRect == null ) {
							if ( velY < 0 ) {
								this.fall();
							} else if ( velY > 0 ) {
								this.jump();
							}
						}
						this.pauseTimer = this.pauseDuration;
					}
				} else {
					// A velY of 0 or 1 falls through to idle.
					if ( velY < 0 ) {
						if ( !this.falling ) {
							this.fall();
						}
					} else if ( velY > 1 ) {
						this.jump();
					} else {
						this.idle();
					}
				}
			}

			// Must be saved after the state checks so that the next frame's velY measures this
			// frame's movement.
			this.lastBodyY = this.parentActor.getBodyY();
			// Velocity is written on every frame except when the mover is idle and its target X
			// equals the body's current X velocity.
			if ( this.targetVelocityX != this.parentActor.body.getLinearVelocity().x || !this.idle ) {
				this.parentActor.body.setLinearVelocity( PhysicsScale.toWorld( this.targetVelocityX ), PhysicsScale.toWorld( this.targetVelocityY ) );
			}
		}
	}

	/**
	 * Sets falling, which isFalling reports. The listener fires once per transition.
	 */
	public void fall() {
		if ( !this.falling ) {
			this.idle = this.jumping = false;
			this.falling = true;
			if ( this.fallListener != null ) {
				this.fallListener.call();
			}
		}
	}

	/**
	 * Setting jumpStarted means a rise detected in act fires the jump listener without adding any
	 * extra upward push.
	 */
	private void jump() {
		this.jumping = true;
		this.jumpStarted = true;
		this.falling = this.idle = false;
		// trigger jump listeners
		if ( this.jumpListener != null ) {
			this.jumpListener.call();
		}
	}

	/**
	 * Resets jumpCount, so the next tryJump is allowed again. The listener fires once per
	 * transition.
	 */
	public void idle() {
		if ( !this.idle ) {
			this.idle = true;
			this.falling = this.jumping = false;
			this.jumpCount = 0;
			if ( this.idleListener != null ) {
				this.idleListener.call();
			}
		}
	}

	/**
	 * jump() sets jumpStarted to true, so it has to be cleared afterwards for the next act to
	 * apply jumpSpeed.
	 */
	public void tryJump() {
		if ( this.jumpCount < this.maxJumps ) {
			this.jump();
			this.jumpCount++;
			this.jumpStarted = false;
		}
	}

	/**
	 * Ends a jump without landing, so the next act sees the mover falling.
	 */
	public void stopRising() {
		this.jumping = false;
	}

	public boolean isFacingLeft() {
		return this.facingLeft;
	}

	public void setFacing( boolean isLeft ) {
		this.facingLeft = isLeft;
		this.facingRight = !isLeft;
	}

	public void setFacingLeft( boolean facingLeft ) {
		this.facingLeft = facingLeft;
	}

	public boolean isFacingRight() {
		return this.facingRight;
	}

	public void setFacingRight( boolean facingRight ) {
		this.facingRight = facingRight;
	}

	public int getJumpCount() {
		return this.jumpCount;
	}

	public boolean isJumping() {
		return this.jumping;
	}

	public boolean isFalling() {
		return this.falling;
	}

	public boolean isIdle() {
		return this.idle;
	}

	public void setMoveSpeed( float speed ) {
		this.moveSpeed = speed;
	}

	public void setJumpSpeed( float speed ) {
		this.jumpSpeed = speed;
	}

	/** Jumping is always available; kept for callers that ask for it. */
	public void setJumpEnabled( boolean enabled ) {
	}

	/** Landing is always reported to the idle listener; kept for callers that ask for it. */
	public void setTrackLanding( boolean track ) {
	}

	/**
	 * Sets the flags directly, so the idle listener is not fired and the frozen flag and pause
	 * timer keep their values.
	 */
	public void resetState() {
		this.facingLeft = false;
		this.facingRight = false;
		this.falling = false;
		this.jumping = false;
		this.idle = true;
		this.jumpCount = 0;
	}

	public void clearFacing() {
		this.facingLeft = false;
		this.facingRight = false;
	}
}
