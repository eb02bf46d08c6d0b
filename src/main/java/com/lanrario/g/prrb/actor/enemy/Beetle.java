/*
 * Defines a walking enemy that dies in one stomp: it loops a walk animation, and when stomped it
 * stops, loses its physics body, scores, swaps to a still dead frame and fades out.
 */
package com.lanrario.g.prrb.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.AssetPaths;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.util.TextureUtils;

import java.util.ArrayList;
import java.util.List;

public final class Beetle extends EnemyBase {

	private FrameAnimation animation;
	private Image deadImage;
	
	public Beetle(World world) {
		super(world);
		stunned = true;
		moveController.setMoveSpeed(100f);
		
		TextureRegion sheet =  TextureUtils.loadRegion("gfx/game/beetle.png");	
		List<TextureRegion> frames = new ArrayList<TextureRegion>();

		// The sheet is cut into 9 columns of one row, and columns 0 to 7 form the walk loop, so 8
		// frames at 0.08 s each give a 0.64 s cycle.
		for (int i = 0; i < 8; ++i) {
			frames.add(TextureUtils.getFrame(sheet, 9, 1, i, 0));
		}
		animation = new FrameAnimation();
		animation.setFrames(frames, 0.08f);
		
		// Column 8 of the same sheet is the dead pose, which stays hidden until onStep shows it.
		deadImage = new Image(TextureUtils.getFrame(sheet, 9, 1, 8, 0));

		addActor(animation);
		addActor(deadImage);
		
		// Both children are placed at the centre of the 50 by 50 size set in EnemyBase, which is
		// 25, 25.
		animation.setPosition(getWidth() / 2f, getHeight() / 2f);
		animation.setLoop(true);
		
		deadImage.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
		deadImage.setVisible(false);
	}

	@Override
	public void queueOnStep() {
		super.queueOnStep();
		dead = true;
	}

	@Override
	public void queueStep() {
		super.queueStep();
		dead = true;
	}

	@Override
	public void onStep() {
		moveController.resetState();
		destroyBody();
		dead = true;
		reportScore(scoreValue);
		AudioManager.getInstance().playSound(AssetPaths.enemyKilled);
		animation.setVisible(false);
		deadImage.setVisible(true);
		// The dead frame stays for 0.4 s and then fades over 0.3 s, after which the actor removes
		// itself, 0.7 s in all.
		addAction(Actions.sequence(
			Actions.delay(0.4f),
			Actions.fadeOut(0.3f),
			Actions.removeActor()
		));
	}

	@Override
	public void step() {
		animation.pause(false);
		die();
	}


	
	
}
