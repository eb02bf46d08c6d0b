/*
 * Builds the loading screen and drives asset loading. The constructor draws a white background, a
 * blue progress bar and a logo, requests the atlas, music and sounds, and resets session flags.
 * The logo's action sequence fades the logo in, then steps the asset manager each frame and widens
 * the bar until loading ends. It then waits out any rest of a one-second minimum and fades to the
 * main menu. The elapsed field is shared by the loading step and the wait, so the wait can
 * subtract the loading time.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.g.prrb.session.SceneTransition;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.asset.ResourceManager;
import p.sunmes.les.util.TextureUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>
 * Splash screen
 * </p>
 */
public final class SplashGroup extends Group {
	/**
	 * Initialize splash screen
	 */
	public SplashGroup() {
		// Loading screen

		TextureUtils.initialize(this);
		Image background = TextureUtils.createImage();
		background.setColor(Color.WHITE);
		this.addActor(background);
		this.progressBar = TextureUtils.createImage();
		// A bottom-left origin makes the bar grow rightward from its left edge.
		this.progressBar.setOrigin(Align.bottomLeft);
		this.progressBar.setColor(Color.BLUE);
		// The bar starts empty and 5 units tall.
		this.progressBar.setSize(0.0F, 5.0F);
		this.addActor(this.progressBar);
		this.logo = TextureUtils.createImage("kuyou-logo.png");
		this.addActor(this.logo);
		this.logo.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		// hidden until faded in
		this.logo.getColor().a = 0.0F;
		this.logo.addAction(Actions.sequence(Actions.fadeIn(0.5F), new Action() {
			@Override
			public final boolean act(float delta) {
				// Only frames spent in this loading step are counted.
				elapsed += delta;
				// The bar width is the loaded fraction of the group width: 0.25 of 800 gives 200.
				progressBar.setWidth(ResourceManager.getInstance().getAssets()
						.getProgress() * getWidth());
				// Returning the result of update() keeps this step running until the asset manager
				// reports every queued asset loaded, so each frame loads another part.
				return ResourceManager.getInstance().getAssets().update();
			}
		}, new DelayAction() {
			// Loading that took 0.3 s leaves a 0.7 s wait, while 1.5 s leaves none.
			@Override
			protected boolean delegate(float delta) {
				// Read once loading has ended, so only the rest of the 1 s minimum is waited.
				setDuration(Math.max(1.0F - elapsed, 0.0F));
				return super.delegate(delta);
			}
		},
				new AnimationEndListener() {
					@Override
					public final void onAnimationEnd() {
						SceneTransition.fadeToScreen(new MainMenuScreen());
					}
				}));
		// These load requests are made in the constructor, before the logo's actions first run on
		// a later act call.
		ResourceManager.getInstance().loadAtlas();
		// Load the music
		final ArrayList<String> musicPaths = new ArrayList<String>(Arrays.asList(new String[] {
				AssetPaths.bossMusic, AssetPaths.cloudsBonus,
				AssetPaths.gameOver, AssetPaths.world1Music,
				AssetPaths.starBonus, AssetPaths.menuMusic,
				AssetPaths.castleMusic, AssetPaths.undergroundBonus,
				AssetPaths.waterBonus, AssetPaths.levelClear }));

		// Load the sound
		final ArrayList<String> soundPaths = new ArrayList<String>(Arrays.asList(new String[] {
				AssetPaths.balloon, AssetPaths.blockDestroyed,
				AssetPaths.iceBlock, AssetPaths.hitBlock, AssetPaths.click,
				AssetPaths.coin, AssetPaths.diamond, AssetPaths.cactus,
				AssetPaths.jump, AssetPaths.jumpWater,
				AssetPaths.killedByBullet, AssetPaths.playerDecrease,
				AssetPaths.pipeEnter, AssetPaths.mushroomCatch,
				AssetPaths.shot, AssetPaths.flagDown, AssetPaths.trampoline,
				AssetPaths.trampolineJump, AssetPaths.enemyKilled,
				AssetPaths.runningTime, AssetPaths.birdStone,
				AssetPaths.explosion, AssetPaths.fireball,
				AssetPaths.spiderFall, AssetPaths.flyingFish,
				AssetPaths.fallingBlock, AssetPaths.slidingBounce,
				AssetPaths.snowman, AssetPaths.mushroomAppear,
				AssetPaths.highScore, AssetPaths.boss1Walk, AssetPaths.boss2StartFight,
				AssetPaths.boss2Jump, AssetPaths.boss2Ground, AssetPaths.boss2Walk,
				AssetPaths.boss6Attack, AssetPaths.boss5Sound, AssetPaths.boss7Catch,
				AssetPaths.boss7Shot, AssetPaths.enemyStomp }));
		ResourceManager.getInstance().loadMusic(musicPaths);
		ResourceManager.getInstance().loadSounds(soundPaths);
		MainMenuScreen.promptShown = false;
		GameState.signInStarted = false;
		GameState.firstRun = true;
		// The marker level is one more than the number of saved level records. Three records give
		// 4.
		GameState.markerLevel = (GameData.getSaveData().getLevelRecords()
				.size() + 1);
		GameState.autoStartLevel = false;
	}

	private Image logo;

	/**
	 * Progress bar
	 */
	Image progressBar;
	/**
	 * Seconds spent in the loading step, written by that step and read by the delay that follows
	 * it.
	 */
	float elapsed;
}
