/*
 * Moves its target along x0 + vx·t and y0 + vy·t − g·t²/2, starting from wherever the target stood
 * on the first act call.
 */
package p.sunmes.les.action;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * A projectile arc like ProjectileAction, with its own ground line and a spin: the target turns
 * by the given degrees per second until it falls below the ground line.
 */
public final class ParabolicMove extends Action {
	private static final float GRAVITY = 9.8f;
	private final float velocityX, velocityY, groundY, spin;
	/**
	 * startX and startY are read on the first act call, because the target is not known at
	 * construction.
	 */
	private float startX, startY, elapsed;
	private boolean started;

	public ParabolicMove(float velocityX, float velocityY, float groundY, float spin) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.groundY = groundY;
		this.spin = spin;
	}

	@Override
	public boolean act(float delta) {
		if (!started) {
			started = true;
			startX = getTarget().getX();
			startY = getTarget().getY();
		}
		// Time runs 15 times faster than delta, as in ProjectileAction.
		elapsed += 15f * delta;
		// Example: with velocityY 10, one 1/60 s frame gives an elapsed of 0.25 and an offsetY of
		// 2.5 − 0.306 = 2.194.
		float offsetY = velocityY * elapsed - 0.5f * GRAVITY * elapsed * elapsed;
		getTarget().setPosition(startX + velocityX * elapsed, startY + offsetY);
		// Spin uses the unscaled delta, unlike the arc.
		getTarget().rotateBy(spin * delta);
		// A target that starts below groundY finishes on its first frame.
		return getTarget().getY() < groundY;
	}
}
