/*
 * Defines a boss with the shared hit, invulnerability and death handling, a score value of 400,
 * and two repeating movement patterns that run as actions on a child actor. startPattern builds
 * the pattern chosen by the sweeping flag, so setSweeping must be called first to get the sweep.
 * As each pattern runs, it switches between the head and body animations or flips the horizontal
 * scale. die removes the pattern actor before it starts the death animation, and the end of that
 * animation calls the defeat listener.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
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

/**
 * Boss whose move controller is removed. A kinematic body is moved by velocity steps that a child
 * actor runs, in either a walking or a sweeping pattern.
 */
public final class Boss3 extends Enemy {
	
	private int hitPoints = 10;
	private float hitInvulnerability = 1.5f;
	private float invulnerableTime;
	
	FrameAnimation bodyAnimation;
	/**
	 * Shown only during a sweep, in place of the body animation; it is hidden at the start.
	 */
	FrameAnimation headAnimation;
	private FrameAnimation deathAnimation;
	/**
	 * Created on the first startPattern call and set to null in die; its actions drive the
	 * velocity steps.
	 */
	private Actor patternActor;
	
	private Action blinkAction;
	
	private Sound loopSound;
	private boolean soundPlaying;
	private boolean sweeping;
	
	Callback defeatListener;
	
	public Boss3(World world) {
		super(world);
		stunned = true;
		scoreValue = 400;
		
		setSize(75f, 65f);
		setOrigin(Align.center);
		
		bodyAnimation = GameUtils.createAnimation("gfx/game/boss3.png", 4, 2, 0, 3, 0.08f);
		headAnimation = GameUtils.createAnimation("gfx/game/boss3.png", 4, 2, 4, 5, 0.05f);
		deathAnimation = GameUtils.createAnimation("gfx/game/boss3.png", 4, 2, 6, 7, 0.08f);
		bodyAnimation.setLoop(true);
		headAnimation.setLoop(true);
		
		final Boss3 boss = this;
		deathAnimation.setListener(new AnimationEndListener() {					
			@Override
			public void onAnimationEnd() {
				if (boss.defeatListener != null) {
					boss.defeatListener.call();
				}
			}
		});
		
		addActor(bodyAnimation);
		addActor(headAnimation);
		addActor(deathAnimation);		
		deathAnimation.setLoop(false);
		deathAnimation.setRemoveOnEnd(true);
		
		// The body frame sits 5 units right of centre and 1 unit above it, while the head is
		// placed at a fixed 13, 63.
		bodyAnimation.setPosition(getWidth() / 2f + 5f, getHeight() / 2f + 15f - 14f);
		deathAnimation.setPosition(getWidth() / 2f, getHeight() / 2f);
		headAnimation.setPosition(13, 63);
		deathAnimation.setVisible(false);
		deathAnimation.pause(false);
		
		headAnimation.setVisible(false);
		
		// Movement comes from the velocityAction steps in startPattern, not from the move controller.
		moveController.remove();
		
		loopSound = AudioManager.getInstance().loadSound(AssetPaths.boss5Sound);
		loopSound.loop();
		soundPlaying = true;
	}

	public void startPattern() {
		// The child actor is created once and reused, and clearing its actions means a second call
		// replaces the running pattern instead of adding another one.
		if (patternActor == null) {
			patternActor = new Actor();
			addActor(patternActor);
		}
		patternActor.clearActions();
		final Boss3 boss = this;
		// sweeping is read here, at call time, so a later setSweeping has no effect on a running
		// pattern until startPattern is called again.
		if (sweeping) {
			// The AnimationEndListener instances act as one-off steps in the sequence and run
			// their callback when they are reached. Each sweep is two 0.4 s legs at 880 sideways,
			// 704 units in all, while the 875 down and 875 up legs cancel out, so the height is
			// unchanged.
			patternActor.addAction(
				Actions.repeat(-1,
					Actions.sequence(
						Actions.delay(2f),
						new AnimationEndListener() {
							@Override
							public void onAnimationEnd() {
								boss.headAnimation.setVisible(true);
								boss.bodyAnimation.setVisible(false);
								AudioManager.getInstance().playSound(AssetPaths.boss6Attack);
							}
						},
						velocityAction(-880f, -875f),
						Actions.delay(0.4f),
						velocityAction(-880f, 875f),
						Actions.delay(0.4f),
						velocityAction(0, 0),
						new AnimationEndListener() {
							@Override
							public void onAnimationEnd() {
								// After the leftward sweep, the scale flips to -1 so the sprite is
								// mirrored for the return sweep to the right.
								boss.setScaleX(-1);
								boss.headAnimation.setVisible(false);
								boss.bodyAnimation.setVisible(true);
							}
						},
						Actions.delay(2f),
						new AnimationEndListener() {
							@Override
							public void onAnimationEnd() {
								boss.headAnimation.setVisible(true);
								boss.bodyAnimation.setVisible(false);
								AudioManager.getInstance().playSound(AssetPaths.boss6Attack);
							}
						},
						velocityAction(880f, -875f),
						Actions.delay(0.4f),
						velocityAction(880f, 875f),
						Actions.delay(0.4f),
						velocityAction(0, 0),
						new AnimationEndListener() {
							@Override
							public void onAnimationEnd() {
								boss.setScaleX(1);
								boss.headAnimation.setVisible(false);
								boss.bodyAnimation.setVisible(true);
							}
						}
					)
			));
		}
		else {
			// Walking at 160 units per second for 3.4375 s covers 550 units each way, so the boss
			// paces back and forth over the same 550 units and mirrors at each turn.
			patternActor.addAction(
				Actions.repeat(-1, 
					Actions.sequence(
						velocityAction(-160f, 0),
						new AnimationEndListener() {
							@Override
							public void onAnimationEnd() {
								boss.setScaleX(1);
							};
						},
						Actions.delay(3.4375f),
						velocityAction(160f, 0),
						new AnimationEndListener() {
							@Override
							public void onAnimationEnd() {
								boss.setScaleX(-1);
							};
						},
						Actions.delay(3.4375f)
					)
				)
			);
		}
	}
	
	// the argument is ignored; calling this always enables sweeping
	public void setSweeping(boolean sweeping) {
		this.sweeping = true;
	}

	@Override
	public void initBody() {
		super.initBody();
		// The type is set after super.initBody, and kill rebuilds the body through initBody, so
		// every rebuilt body is kinematic too and follows its set velocity without gravity.
		body.setType(BodyDef.BodyType.KinematicBody);
	}
	
	public void setDefeatListener(Callback defeatCallback) {
		this.defeatListener = defeatCallback;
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

	// the argument is ignored; this boss always gets 8 hit points
	public void setHitPoints(int hitPoints) {
		this.hitPoints = 8;
	}

	@Override
	public void onDefeat() {
		queueKill();
	}

	@Override
	public void kill() {
		// A hit inside the invulnerability window is ignored, with no sound, no lost hit point and
		// no score.
		if (!isInvincible()) {
			AudioManager.getInstance().playSound(AssetPaths.enemyKilled);
			--hitPoints;
			if (hitPoints <= 0) {
				die();
			}
			else {
				invulnerableTime = hitInvulnerability;
				removeAction(blinkAction);
				// The boss is hidden and shown every 0.1 s until act ends the window or die clears
				// all actions.
				blinkAction = Actions.repeat(-1, 
						Actions.sequence(
							Actions.visible(false),
							Actions.delay(0.1f),
							Actions.visible(true),
							Actions.delay(0.1f)
						)
					);
				// The velocity is copied before the body is rebuilt and then restored, so a hit in
				// the middle of a velocity step does not stop the pattern's motion.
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
		// hit invulnerability countdown
		if (invulnerableTime > 0) {
			invulnerableTime -= delta;
			if (invulnerableTime <= 0) {
				// When the window ends, visibility is forced back on, because the blink may have
				// been removed on its hidden step.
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
		if (!dead) {
			// The pattern actor is removed first so the pattern can no longer move the boss. The
			// later clearActions removes the blink.
			if (patternActor != null) {
				patternActor.remove();
				patternActor = null;
			}
			bodyAnimation.setVisible(false);		
			headAnimation.setVisible(false);
			deathAnimation.setVisible(true);
			deathAnimation.play();
			dead = true;
			moveController.resetState();
			destroyBody();
			clearActions();
			
			if (AdHelper.isInGameFullAdEnabled()) {
				// Achievements are unlocked only when full in-game ads are enabled, and only on
				// level index 50 or 60.
				if (GameState.levelIndex == 50) {
					GameServices.getInstance().unlockAchievement(GameUtils.achievementBossLevel50());
				} else if (GameState.levelIndex == 60) {
					GameServices.getInstance().unlockAchievement(GameUtils.achievementBossLevel60());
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
