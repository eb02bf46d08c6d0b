/*
 * Builds an LWJGL3 window configuration sized from SceneTransition's screen dimensions and starts
 * GameScreen in it.
 */
package com.lanrario.penguin.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lanrario.g.prrb.session.SceneTransition;

/**
 * Desktop start: the game in a window of the world's size. Run from the project root so that
 * resource/ resolves.
 */
public final class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Penguin Run");
		config.setWindowedMode(SceneTransition.screenWidth, SceneTransition.screenHeight);
		// GameLayer steps the world a fixed 1/60 s per frame, so frames are capped at 60 a second.
		config.setForegroundFPS(60);
		// The Lwjgl3Application constructor runs the game loop and returns only when the window
		// closes.
		new Lwjgl3Application(new GameScreen(), config);
	}
}
