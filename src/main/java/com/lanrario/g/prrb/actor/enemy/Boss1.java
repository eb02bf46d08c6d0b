/*
 * Defines a walking boss that takes several hits. Each accepted hit costs one hit point, scores
 * 200 and opens a 1.5 s window. During that window the boss blinks, rejects player and
 * player-bullet contacts and reports itself as not alive. act counts the window down and keeps the
 * walk sound loop in step with the sound setting. When the hit points run out, die switches to a
 * one-shot death animation, and the end of that animation calls the listener set through
 * setListener.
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

public final class Boss1 extends Enemy {

	/**
	 * With the default of ten, hits 1 to 9 each start invulnerability and the tenth calls die;
	 * setHitPoints changes the count.
	 */
	private int hitPoints = 10;
	private float hitInvulnerability = 1.5f;
	private float invulnerableTime;
	
	private FrameAnimation bodyAnimation;
	private FrameAnimation deathAnimation;
	
	private Action blinkAction;
	
	private Sound loopSound;
	/**
	 * Tracks whether the loop is running, so that act calls loop or stop only when the sound
	 * setting changes and not on every frame.
	 */
	private boolean soundPlaying;
		
	/**
	 * Called once the death animation ends; it may stay null, because the end handler checks for
	 * that.
	 */
	Callback listener;
	
	public Boss1(World world) {
		super(world);
		stunned = true;
		scoreValue = 200;
		
		setSize(75f, 90f);
		setOrigin(Align.center);
		
		bodyAnimation = GameUtils.createAnimation("gfx/game/boss1.png", 5, 2, 0, 4, 0.08f);
		deathAnimation = GameUtils.createAnimation("gfx/game/boss1.png", 5, 2, 6, 9, 0.08f);
		bodyAnimation.setLoop(true);
		
		final Boss1 boss = this;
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
		
		bodyAnimation.setPosition(getWidth() / 2f, getHeight() / 2f + 5f);
		deathAnimation.setPosition(getWidth() / 2f, getHeight() / 2f);
		deathAnimation.setVisible(false);
		deathAnimation.pause(false);
		
		moveController.setMoveSpeed(100f);
		moveController.setFacingRight(true);
		
		// The sound loops from construction. act stops and restarts it to follow the sound
		// setting.
		loopSound = AudioManager.getInstance().loadSound(AssetPaths.boss1Walk);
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
		// A hit that lands inside the invulnerability window is ignored entirely: no sound plays,
		// no hit point is lost and no score is given.
		if (!isInvincible()) {
			AudioManager.getInstance().playSound(AssetPaths.enemyKilled);
			--hitPoints;
			if (hitPoints <= 0) {
				die();
			}
			else {
				invulnerableTime = hitInvulnerability;
				removeAction(blinkAction);
				// The blink hides and shows the boss every 0.1 s, a 0.2 s cycle, and runs until
				// act or die removes it.
				blinkAction = Actions.repeat(-1, 
						Actions.sequence(
							Actions.visible(false),
							Actions.delay(0.1f),
							Actions.visible(true),
							Actions.delay(0.1f)
						)
					);
				// The velocity is copied into a new vector before initBody rebuilds the body and
				// is then set on the new body, so the boss keeps moving as it was.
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
		// After death only super.act runs, so the countdown and sound handling stop.
		if (dead) {
			return;
		}
		if (invulnerableTime > 0) {
			invulnerableTime -= delta;
			// When the window expires, the blink is removed and visibility is forced back on,
			// because the blink may have stopped on its hidden step.
			if (invulnerableTime <= 0) {
				invulnerableTime = 0;
				removeAction(blinkAction);
				setVisible(true);
			}
		}
		
		// update sound state
		if (GameData.getSaveData().isSoundOn) {
			if (!soundPlaying) {
				soundPlaying = true;
				loopSound.loop();
			}
		}
		else if (soundPlaying) {
			soundPlaying = false;
			loopSound.stop();
		}
	}

	@Override
	public void die() {
		// The dead check makes repeated calls do nothing, so the animation swap, the achievement
		// and the sound stop each happen once.
		if (!dead) {
			bodyAnimation.setVisible(false);		
			deathAnimation.setVisible(true);
			deathAnimation.play();
			dead = true;
			moveController.resetState();
			destroyBody();
			clearActions();
			
			// Achievements are unlocked only when full in-game ads are enabled, and only on level
			// index 10 or 20.
			if (AdHelper.isInGameFullAdEnabled()) {
				if (GameState.levelIndex == 10) {
					GameServices.getInstance().unlockAchievement(GameUtils.achievementBossLevel10());
				} else if (GameState.levelIndex == 20) {
					GameServices.getInstance().unlockAchievement(GameUtils.achievementBossLevel20());
				}
			}
			
			loopSound.stop();
		}
	}

	@Override
	public boolean isAlive() {
		// While invulnerable, the boss reports itself as not alive even though it still has hit
		// points.
		if (isInvincible()) {
			return false;
		}
		return super.isAlive();
	}

	private boolean isInvincible() {
		return invulnerableTime > 0;
	}

}
