/*
 * Defines a stompable turtle with three states: walking, a resting shell and a sliding shell. A
 * stomp on a walker shells it for 3 s, and a stomp or target contact on a resting shell starts a
 * slide at 600. A stomp on a sliding shell stops it and restarts the 3 s countdown. act turns a
 * resting shell back into a walker when the countdown ends. A sliding shell kills the enemies it
 * touches, kicks resting shells into a slide and skips the ledge check.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.actor.entity.Enemy;
import com.lanrario.g.prrb.data.AssetPaths;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.TextureUtils;

import java.util.ArrayList;
import java.util.List;

public final class Turtle extends EnemyBase {

	private boolean shelled;
	private boolean sliding;
	
	private float walkSpeed = 50f; 
	private float slideSpeed = 600f;
	
	private float shellDuration = 3f;
	/**
	 * Counted down in act, where 0 means no countdown is running.
	 */
	private float shellTimer = 0f;
	
	private Image shellImage;
	private FrameAnimation animation;
	
	public Turtle(World world) {
		super(world);
		setSize(40f, 33f);
		setOrigin(Align.center);
		
		stunned = true;	
		moveController.setMoveSpeed(walkSpeed);
		
		TextureRegion sheet = TextureUtils.loadRegion("gfx/game/turtle.png");		
		List<TextureRegion> frames = new ArrayList<TextureRegion>();
		// Columns 0 to 2 of a 4-column sheet are the walk frames, and column 3 is the shell.
		for (int i = 0; i < 3; ++i) {
			frames.add(TextureUtils.getFrame(sheet, 4, 1, i, 0));
		}
		animation = new FrameAnimation();
		animation.setFrames(frames, 0.08f);
		
		shellImage = new Image(TextureUtils.getFrame(sheet, 4, 1, 3, 0));

		addActor(animation);
		addActor(shellImage);
		
		// Both children are centred on the 40 by 33 size set above, at 20, 16.5, which replaces
		// the 50 by 50 size from EnemyBase.
		animation.setPosition(getWidth() / 2f, getHeight() / 2f);
		animation.setLoop(true);
		
		shellImage.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
		shellImage.setVisible(false);
	}

	@Override
	public void checkCollision(Enemy other) {
		if (sliding) {
			if (other instanceof Turtle) {
				Turtle otherTurtle = (Turtle) other;
				if (otherTurtle.shelled) {
					if (!otherTurtle.sliding) {
						otherTurtle.startSlide();
						// The kicked shell is turned to face opposite this turtle's direction,
						// overriding the direction that startSlide picked.
						otherTurtle.getMoveController().setFacing(!moveController.isFacingRight());
					}
					super.checkCollision(other);
					return;
				}
			}
			// Any other enemy, including a walking or a non-shelled turtle, is queued to die, and
			// freezeVelocity is called on this shell.
			other.queueDie();
			freezeVelocity();
		}
		else {
			super.checkCollision(other);
		}
	}

	/**
	 * Resets shellTimer to 0 so act's wake-up countdown never runs while sliding. The shell heads
	 * away from the side the target's centre is on, and equal centres send it right.
	 */
	private void startSlide() {
		sliding = true;
		shellTimer = 0f;
		moveController.resetState();
		
		float playerX = target.getX() + target.getWidth() / 2f;
		float enemyX = getX() + getWidth() / 2f;
		if (playerX > enemyX) {
			moveController.setFacing(true);
		}
		else {
			moveController.setFacing(false);
		}
		moveController.setMoveSpeed(slideSpeed);
	}

	@Override
	public void notifyTarget() {
		if (shelled && !sliding) {
			startSlide();
		}
		else {
			super.notifyTarget();
		}		
	}

	/**
	 * Left empty, so a defeat has no effect on a turtle.
	 */
	@Override
	public void onDefeat() {
		
	}

	@Override
	public void onStep() {
		// Every stomp scores 100 whatever the state, including the stomp that stops a slide.
		reportScore(100);
		AudioManager.getInstance().playSound(AssetPaths.enemyKilled);
		if (!shelled) {
			shelled = true;
			moveController.resetState();
			moveController.setMoveSpeed(0);
			animation.setVisible(false);
			shellImage.setVisible(true);
			shellTimer = shellDuration;
		}
		else if (shelled) {
			if (!sliding) {
				startSlide();
			}
			else {
				sliding = false;
				moveController.resetState();
				moveController.setMoveSpeed(0);
				shellTimer = shellDuration;
			}
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if (shellTimer > 0) {
			shellTimer -= delta;
			// The walker comes back only if the turtle is still a resting shell; a kicked shell
			// has its timer zeroed by startSlide.
			if (shellTimer <= 0 && shelled && !sliding) {
				shelled = false;
				moveController.resetState();
				moveController.setMoveSpeed(walkSpeed);
				if (moveController.isFacingRight() == moveController.isFacingRight()) {
					moveController.setFacing(!(getScaleX() > 0));
				}
				animation.setVisible(true);
				shellImage.setVisible(false);
			}
		}
	}

	@Override
	public void step() {
		// A step on a shell kills the turtle outright, while a step on a walker acts as a stomp
		// and shells it.
		if (shelled) {
			animation.pause(false);
			animation.setVisible(false);
			shellImage.setVisible(true);
			die();
		}
		else {
			onStep();
		}
	}

	@Override
	public void checkLedge() {
		if (!sliding) {
			super.checkLedge();
		}
	}

	@Override
	public void die() {
		animation.pause(false);
		animation.setVisible(false);
		shellImage.setVisible(true);
		super.die();
	}

	
}
