/*
 * Ends the level: it starts the level-clear music, turns off looping so the music plays once, then
 * hands over to completeLevel.
 */
package com.lanrario.g.prrb.screen;

import com.lanrario.g.prrb.data.AssetPaths;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.callback.Callback;

final class LevelClearCallback implements Callback {
	/**
	 * action for level clear
	 * 
	 * @param gameLayer
	 *            actor
	 */
	LevelClearCallback(GameLayer gameLayer) {
		super();
		this.gameLayer = gameLayer;
	}

	/**
	 * action
	 */
	@Override
	public final void call() {
		AudioManager.getInstance().playMusic(AssetPaths.levelClear);
		// Looping is changed on the music that was just started, so this must follow playMusic.
		AudioManager.getInstance().getMusic().setLooping(false);
		gameLayer.completeLevel();
	}

	/**
	 * Actor
	 */
	private final GameLayer gameLayer;
}
