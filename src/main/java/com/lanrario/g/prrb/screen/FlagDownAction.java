/*
 * Runs the flagpole ending once an animation finishes. It plays the flag sound, scores the player
 * by how high on the pole they grabbed, and slides the flag wave and the player down together. It
 * then appends the walk-off, the level-clear music, a shrink and fade, and finally completeLevel
 * to the given sequence. The flag wave gets its own slide action, while every player step is
 * appended to the sequence passed in.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.AssetPaths;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.asset.AudioManager;

final class FlagDownAction extends AnimationEndListener {
	/**
	 * Action for flag down
	 * 
	 * @param gameLayer
	 *            game layer
	 * @param sequenceAction
	 *            sequence action
	 */
	FlagDownAction(GameLayer gameLayer, SequenceAction sequenceAction) {
		super();
		this.gameLayer = gameLayer;
		this.sequence = sequenceAction;
	}

	/**
	 * handle the action
	 */
	@Override
	public final void onAnimationEnd() {
		AudioManager.getInstance().playSound(AssetPaths.flagDown);
		// height reached on the pole, in tenths
		final int heightTenths = (int) ((gameLayer.player.getY() + gameLayer.player
				.getHeight() / 2)
				/ (gameLayer.finishFlag.getY() + 308 - gameLayer.player
						.getHeight() / 2) * 10.0F);
		// The score is 2000 for a full pole, scaled by the truncated tenths. With player y 200,
		// height 40 and flag y 100, the ratio is 220 / 388 = 0.56, which gives 5 tenths and 1000
		// points.
		gameLayer.scoreGainCallback.invoke(new Vector2(gameLayer.player.getX()
				+ gameLayer.player.getWidth() / 2, gameLayer.player.getY()
				+ gameLayer.player.getHeight()), (int) (2000.0F * (heightTenths / 10.0F)));
		// The wave is placed, relative to the flag, at the player's middle. slideDistance below
		// reads this y, so this step must come first.
		gameLayer.finishFlag
				.getWave()
				.setY(gameLayer.player.getY() - gameLayer.finishFlag.getY()
						+ gameLayer.player.getHeight() / 2);
		// Each tenth of height adds 0.12 s of slide, so 5 tenths slide for 0.6 s.
		final float slideDuration = 0.12F * heightTenths;
		final float slideDistance = -gameLayer.finishFlag.getWave().getY()
				+ gameLayer.player.getHeight();
		gameLayer.finishFlag.getWave().addAction(
				Actions.moveBy(0.0F, slideDistance, slideDuration));
		this.sequence.addAction(Actions.moveBy(0.0F, slideDistance, slideDuration));
		this.sequence.addAction(Actions.moveTo(gameLayer.player.getX(),
				gameLayer.finishFlag.getY(), 0.3F));
		this.sequence.addAction(new AnimationEndListener() {
			@Override
			public final void onAnimationEnd() {
				gameLayer.player.setState(gameLayer.player
						.getAnimRow(), 1);
			}
		});
		this.sequence.addAction(Actions.moveBy(400.0F, 0.0F, 1.0F));
		this.sequence.addAction(new AnimationEndListener() {
			@Override
			public final void onAnimationEnd() {
				AudioManager.getInstance().playMusic(AssetPaths.levelClear);
				AudioManager.getInstance().getMusic().setLooping(false);
			}
		});
		// A bottom origin makes the later scale shrink toward the player's feet rather than the
		// corner.
		gameLayer.player.setOrigin(Align.bottom);
		this.sequence.addAction(Actions.parallel(Actions.moveBy(0.0F, 10F, 0.5F),
				Actions.scaleTo(0.8F, 0.8F, 0.5F)));
		this.sequence.addAction(Actions.parallel(Actions.color(Color.BLACK, 0.5F),
				Actions.fadeOut(0.5F)));
		this.sequence.addAction(new AnimationEndListener() {
			@Override
			public final void onAnimationEnd() {
				gameLayer.completeLevel();
			}
		});
	}

	/**
	 * Sequence
	 */
	private SequenceAction sequence;
	/**
	 * Game Layer
	 */
	final GameLayer gameLayer;
}
