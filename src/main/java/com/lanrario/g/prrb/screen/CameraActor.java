/*
 * Scrolls the view sideways to follow the player. Each frame act puts the target x half a stage
 * width left of the player and clamps it, either to the hidden area's camera bounds or to the
 * scrollX to finishX range. It moves the actor only when the player is not frozen and the value
 * has changed. That move triggers positionChanged, which recentres both cameras, the map view, the
 * actor layer and the background, while draw renders the tile map in this actor's draw slot.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lanrario.g.prrb.util.PhysicsScale;

/**
 * <p/>
 * Moves the camera
 * <p/>
 */
final class CameraActor extends Actor {
	CameraActor(GameLayer gameLayer) {
		this.gameLayer = gameLayer;
	}

	/**
	 * Updates the cameras, the map view and the actor layer
	 */
	@Override
	protected final void positionChanged() {
		gameLayer.camera.position.set(getX() + gameLayer.stage.getWidth() / 2,
				getY() + gameLayer.stage.getHeight() / 2, 0);
		gameLayer.camera.update();
		gameLayer.physicsCamera.position.set(
				PhysicsScale.toWorld(gameLayer.camera.position.x),
				PhysicsScale.toWorld(gameLayer.camera.position.y), 0);
		gameLayer.physicsCamera.update();
		gameLayer.mapRenderer.setView(gameLayer.camera);
		gameLayer.actorLayer.setPosition(-getX(), getY());
		gameLayer.scrollBackground(gameLayer.player.getX());
	}

	/**
	 * Updates the camera position
	 */
	@Override
	public final void act(float delta) {
		// center camera on the player
		float targetX = gameLayer.player.getX() - gameLayer.stage.getWidth() / 2;
		
		// clamp position
		if (gameLayer.inHiddenLevel) {

			// If the bounds cross, the camera centres between them: a min of 900 and a max of 500
			// give 700.
			if (gameLayer.hiddenMarkers.cameraMinX > gameLayer.hiddenMarkers.cameraMaxX) {
				targetX = gameLayer.hiddenMarkers.cameraMaxX
						+ (gameLayer.hiddenMarkers.cameraMinX - gameLayer.hiddenMarkers.cameraMaxX)
						/ 2;
			} else if (targetX < gameLayer.hiddenMarkers.cameraMinX) {
				targetX = gameLayer.hiddenMarkers.cameraMinX;
			} else if (targetX > gameLayer.hiddenMarkers.cameraMaxX) {
				targetX = gameLayer.hiddenMarkers.cameraMaxX;
			}

		} else if (targetX < gameLayer.scrollX) {
			targetX = gameLayer.scrollX;
		} else if (targetX > gameLayer.finishX) {
			targetX = gameLayer.finishX;
		}

		if (!gameLayer.player.getMoveController().isFrozen() && lastX != targetX) {
			lastX = targetX;
			setX(lastX);
		}

		super.act(delta);
	}

	private float lastX;
	/**
	 * Render the map
	 */
	@Override
	public final void draw(Batch batch, float parentAlpha) {
		// The stage batch is ended so its pending sprites flush before the map renderer draws,
		// then reopened for the actors drawn after this one.
		batch.end();
		gameLayer.mapRenderer.render();
		batch.begin();
	}

	private final GameLayer gameLayer;

	
}
