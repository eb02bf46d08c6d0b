/*
 * Draws a loading spinner, a translucent white circle with an opaque white quarter arc over it,
 * and rotates the whole view about its centre on request. onDraw derives the stroke and radius
 * from the current size on every draw, so the ring scales with layout. startAnim and stopAnim only
 * attach or clear a view animation and never touch the drawing state.
 */
package com.bellelio.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * A faint ring with a bright arc, spun by startAnim() until stopAnim().
 */
public class LVCircularRing extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LVCircularRing(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the width; a width of 100 gives a stroke of 10.
		float stroke = getWidth() / 10f;
		paint.setStrokeWidth(stroke);
		// Half the smaller side minus a full stroke keeps the stroke, which straddles the path,
		// inside the view; 100x100 gives r = 40.
		float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
		paint.setColor(Color.argb(80, 255, 255, 255));
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
		paint.setColor(Color.WHITE);
		// Starts at -90 degrees, the top, and sweeps 90 degrees clockwise: the bright quarter that
		// the rotation carries round.
		canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r, -90, 90, false, paint);
	}

	public void startAnim() {
		// The pivot is half the view's own width and height, so it spins in place, one turn per
		// second at constant speed until clearAnimation.
		RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(1000);
		spin.setRepeatCount(Animation.INFINITE);
		spin.setInterpolator(new LinearInterpolator());
		startAnimation(spin);
	}

	public void stopAnim() {
		clearAnimation();
	}
}
