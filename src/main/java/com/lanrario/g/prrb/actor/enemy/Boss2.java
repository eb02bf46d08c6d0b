/*
 * Defines a jumping boss with the same hit, invulnerability and death handling as Boss1, and a
 * score value of 300. In addition, act runs a 2 s jump cycle that plays a warning sound one second
 * before each jump. The walk sound loop plays only while sound is on and the move controller is
 * idle. Landing and jumping sounds come from the move controller's listeners.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.evvebex.ads.AdHelper;
import com.evvebex.services.GameServices;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ContactInfo;
import com.lanrario.g.prrb.data.ContactType;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.util.GameUtils;

public final class Boss2 extends Enemy {

	private int hitPoints = 10;
	private float hitInvulnerability = 1.5f;
	private float invulnerableTime;
	
	private float attackInterval = 2f;
	/**
	 * The timer starts full, so the first jump comes about 2 s after the boss starts acting.
	 */
	private float attackTimer = attackInterval;
	/**
	 * Set when the warning sound plays, so the warning plays once per cycle; it is cleared at each
	 * jump.
	 */
	private boolean warned;
	
	private FrameAnimation bodyAnimation;
	private FrameAnimation deathAnimation;
	
	private Action blinkAction;
	
	private Sound loopSound;
	private boolean soundPlaying;
	
	/**
	 * Called once the death animation ends; the end handler skips it when it is null.
	 */
	Callback listener;
	
	public Boss2(World world) {
		super(world);
		stunned = true;
		scoreValue = 300;
		
		setSize(90f, 45f);
		setOrigin(Align.center);
		
		bodyAnimation = GameUtils.createAnimation("gfx/game/boss2.png", 4, 2, 0, 3, 0.08f);
		deathAnimation = GameUtils.createAnimation("gfx/game/boss2.png", 4, 2, 5, 7, 0.08f);
		bodyAnimation.setLoop(true);
		
		final Boss2 boss = this;
		deathAnimation.setListener(new AnimationEndListener() {					
			@Override
			public void onAnimationEnd() {
				if (boss.listener != null) {
					boss.listener.call();
				}
			}
		});
		
		addActor(bodyAnimation);
		addActor(deathAnimation);		
		deathAnimation.setLoop(false);
		deathAnimation.setRemoveOnEnd(true);
		
		// Both animations are shifted 20 units left of the actor's centre, and the body frame also
		// sits 15 units higher.
		bodyAnimation.setPosition(getWidth() / 2f - 20f, getHeight() / 2f + 15f);
		deathAnimation.setPosition(getWidth() / 2f - 20f, getHeight() / 2f);
		deathAnimation.setVisible(false);
		deathAnimation.pause(false);
		
		moveController.setMoveSpeed(160f);
		moveController.setJumpSpeed(1000f);
		moveController.setFacingRight(true);
		// Landing and jumping sounds come from the move controller callbacks.
		moveController.setIdleListener(new Callback() {			
			@Override
			public void call() {
				AudioManager.getInstance().playSound(AssetPaths.boss2Ground);
			}
		});
		moveController.setJumpListener(new Callback() {			
			@Override
			public void call() {
				AudioManager.getInstance().playSound(AssetPaths.boss2Jump);
			}
		});
		
		// The walk loop plays only while sound is on and the move controller reports the boss on the
		// ground.
		loopSound = AudioManager.getInstance().loadSound(AssetPaths.boss2Walk);
		loopSound.loop();
		soundPlaying = true;
	}

	public void setListener(Callback listener) {
		this.listener = listener;
	}
	
	@Override
	public void onStep() {
		kill();
	}

	@Override
	public boolean acceptsContact(ContactInfo info) {
		if ((info.type == ContactType.Player || info.type == ContactType.PlayerBullet)
			&& isInvincible()) {
			return false;
		}
		return super.acceptsContact(info);
	}

	public void setHitPoints(int hitPoints) {
		this.hitPoints = hitPoints;
	}

	@Override
	public void onDefeat() {
		queueKill();
	}

	@Override
	public void kill() {
		// A hit inside the invulnerability window is ignored: no sound plays, no hit point is lost
		// and no score is given.
		if (!isInvincible()) {
			AudioManager.getInstance().playSound(AssetPaths.enemyKilled);
			--hitPoints;
			if (hitPoints <= 0) {
				die();
			}
			else {
				invulnerableTime = hitInvulnerability;
				removeAction(blinkAction);
				// The boss is hidden and shown every 0.1 s until the window ends or die clears all
				// actions.
				blinkAction = Actions.repeat(-1, 
						Actions.sequence(
							Actions.visible(false),
							Actions.delay(0.1f),
							Actions.visible(true),
							Actions.delay(0.1f)
						)
					);
				// The velocity is copied before initBody rebuilds the body and restored
				// afterwards, so a hit in mid-jump keeps the jump going.
				Vector2 velocity = new Vector2(body.getLinearVelocity());
				initBody();
				body.setLinearVelocity(velocity);
				addAction(blinkAction);
				
				reportScore(200);
			}
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if (dead) {
			return;
		}
		// hit invulnerability countdown
		if (invulnerableTime > 0) {
			invulnerableTime -= delta;
			if (invulnerableTime <= 0) {
				invulnerableTime = 0;
				removeAction(blinkAction);
				setVisible(true);
			}
		}
		// regular jumping
		if (attackTimer > 0) {
			// Worked cycle: the timer falls from 2 s to 1 s, then the warning plays once. When the
			// timer reaches 0 or below, the boss turns if needed, tries to jump, and the timer
			// goes back to 2 s. If one frame's delta takes the timer from above 1 straight to 0 or
			// below, that cycle jumps with no warning.
			attackTimer -= delta;
			if (attackTimer <= 1f && attackTimer > 0) {
				if (!warned) {
					warned = true;
					AudioManager.getInstance().playSound(AssetPaths.boss2StartFight);
				}
			}
			else if (attackTimer <= 0f) {
				warned = false;
				turnIfPassed();
				moveController.tryJump();
				attackTimer = attackInterval;
			}
		}
		
		// update sound state
		if (GameData.getSaveData().isSoundOn) {
			// With sound on, the loop restarts only while the controller is idle, so turning sound
			// on in mid-air waits for the landing.
			if (!soundPlaying && moveController.isIdle()) {
				soundPlaying = true;
				loopSound.loop();
			}
		}
		else if (soundPlaying) {
			soundPlaying = false;
			loopSound.stop();
		}
		// The loop starts only on the ground, and stops when the boss leaves it.
		if (soundPlaying && !moveController.isIdle()) {
			soundPlaying = false;
			loopSound.stop();
		}
	}

	@Override
	public void die() {
		// The dead check lets only the first call run, so the animation swap, the achievement and
		// the sound stop happen once.
		if (!dead) {
			bodyAnimation.setVisible(false);		
			deathAnimation.setVisible(true);
			deathAnimation.play();
			dead = true;
			moveController.resetState();
			destroyBody();
			clearActions();
		
			if (AdHelper.isInGameFullAdEnabled()) {
				// Achievements are unlocked only when full in-game ads are enabled, and only on
				// level index 30 or 40.
				if (GameState.levelIndex == 30) {
					GameServices.getInstance().unlockAchievement(GameUtils.achievementBossLevel30());
				} else if (GameState.levelIndex == 40) {
					GameServices.getInstance().unlockAchievement(GameUtils.achievementBossLevel40());
				}
			}
		
			loopSound.stop();
		}
		
	}

	@Override
	public boolean isAlive() {
		// While invulnerable, the boss reports itself as not alive even though it has hit points
		// left.
		if (isInvincible()) {
			return false;
		}
		return super.isAlive();
	}
	
	private boolean isInvincible() {
		return invulnerableTime > 0;
	}

}
