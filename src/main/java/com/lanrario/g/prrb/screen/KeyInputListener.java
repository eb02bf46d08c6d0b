/*
 * Maps keyboard keys to GameLayer input. A and D hold the left and right flags, K jumps, J holds
 * shooting, and S holds jumpHeld and tries a hidden entry. keyUp clears each held flag.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * <p>
 * Handles keyboard input
 * </p>
 */
final class KeyInputListener extends InputListener {
	/**
	 * initialize the key input
	 * 
	 * @param gameLayer
	 *            current game layer
	 */
	KeyInputListener(GameLayer gameLayer) {
		super();
		this.gameLayer = gameLayer;
	}

	/**
	 * Key handler
	 */
	@Override
	public final boolean keyDown(InputEvent event, int keycode) {

		switch (keycode) {
		case Input.Keys.A: {
			gameLayer.leftPressed = true;
			break;
		}
		case Input.Keys.K: {
			gameLayer.onPlayerJump();
			break;
		}
		case Input.Keys.J: {
			gameLayer.shotHeld = true;
			// The held flag is recorded even while actions are locked, but the player only starts
			// shooting when they are unlocked.
			if (!gameLayer.actionLocked) {
				gameLayer.player.setShotPressed(true);
			}
			break;
		}
		case Input.Keys.D: {
			gameLayer.rightPressed = true;
			break;
		}
		case Input.Keys.S: {
			gameLayer.jumpHeld = true;
			if (!gameLayer.actionLocked) {
				gameLayer.checkHiddenEnter();
			}
			break;
		}
		default:
			break;

		}

		// Returning false leaves the event unhandled, so other listeners still receive it.
		return false;
	}

	/**
	 * Key handler
	 */
	@Override
	public final boolean keyUp(InputEvent event, int keycode) {
		// K has no release case here; jumping acts only on key down.
		switch (keycode) {
		case Input.Keys.A: {
			gameLayer.leftPressed = false;
			break;
		}
		case Input.Keys.J: {
			gameLayer.shotHeld = false;
			break;
		}
		case Input.Keys.D: {
			gameLayer.rightPressed = false;
			break;
		}
		case Input.Keys.S: {
			gameLayer.jumpHeld = false;
			break;
		}
		}
		return false;
	}

	/**
	 * Game layer
	 */
	private GameLayer gameLayer;
}
