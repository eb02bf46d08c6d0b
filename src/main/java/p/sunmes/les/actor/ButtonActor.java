/*
 * Draws a button from one image cut horizontally into equal frames: the first frame while idle and
 * the second while held. A touch-down sets the pressed flag and plays the shared click sound when
 * one is set. A touch-up clears the flag and calls the click callback only if the release lands
 * inside the button's bounds.
 */
package p.sunmes.les.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.util.TextureUtils;

/**
 * 由横向分帧的图片构建的按钮<br>
 * 第一帧为正常状态，第二帧为按下状态
 */
public final class ButtonActor extends Actor {
	/**
	 * True only between touch-down and touch-up; draw reads it to pick the frame.
	 */
	boolean pressed;

	/**
	 * 触摸松开时的回调，当松开位置在本演员区域内时调用<br>
     * 传入引发该事件的按钮，方便找出当前按钮动作是谁
	 */
	Callback2<? super ButtonActor> clickListener;
	private TextureRegionDrawable upDrawable;
	private TextureRegionDrawable downDrawable;
	private TextureRegionDrawable extraDrawable;

	/**
	 * 全局的按钮点击音频
	 * 如果设置，任意按钮按下时均触发声音
	 */
	public static String clickSound;

	public ButtonActor(String resFile, int mode) {
		TextureRegion texRegion = TextureUtils.findRegion(resFile);
		// Mode 2 cuts the image into two columns and mode 3 into three. Any other mode sets no
		// drawables and no listener, so the actor keeps zero size and draws nothing.
		if (mode == 2) {
			TextureRegion up = TextureUtils.splitRegion(texRegion, 2, 1, 0, 0);
			TextureRegion down = TextureUtils.splitRegion(texRegion, 2, 1, 1, 0);
			setupDrawables(up, down, null);
		} else if (mode == 3) {
			TextureRegion up = TextureUtils.splitRegion(texRegion, 3, 1, 0, 0);
			TextureRegion down = TextureUtils.splitRegion(texRegion, 3, 1, 1, 0);
			TextureRegion extra = TextureUtils.splitRegion(texRegion, 3, 1, 2, 0);
			setupDrawables(up, down, extra);
		}
	}

	/**
	 * The button takes the size of the first frame; for example, a 200x50 image in mode 2 gives a
	 * 100x50 button.
	 */
	private void setupDrawables(TextureRegion up, TextureRegion down,
                                       TextureRegion extra) {
		upDrawable = new TextureRegionDrawable(up);
		downDrawable = new TextureRegionDrawable(down);
		if (extra != null) {
			extraDrawable = new TextureRegionDrawable(extra);
		}

		// 按键大小
		setSize(upDrawable.getMinWidth(), upDrawable.getMinHeight());
		final ButtonActor self = this;
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				self.pressed = true;
				// 如果设置了全局音效，则触摸时将立即发声
				if (clickSound != null) {
					// Plays on touch-down, so the sound is heard even when the release later lands
					// off the button.
					AudioManager.getInstance().playSound(clickSound);
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				self.pressed = false;
				// 释放实际位于当前演员上方时才允许执行动作
				if (x >= 0 && x < self.getWidth() && y >= 0 && y <= self.getHeight()) {
					if (self.clickListener != null) {
						self.clickListener.call(self);
					}
				}
			}
		});
	}

	private void drawDrawable(Batch batch, TextureRegionDrawable drawable) {
		if (drawable != null) {
			drawable.draw(batch, getX(), getY(), getOriginX(), getOriginY(),
					getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
	}

	@Override
	public final void draw (Batch batch, float parentAlpha) {
		// The actor colour is applied to the batch, so colour and fade actions on the button tint
		// the frame.
		batch.setColor(getColor());
		if (pressed) {
			drawDrawable(batch, downDrawable);
		} else {
			drawDrawable(batch, upDrawable);
		}
	}

	public final void setClickListener(Callback2<? super ButtonActor> listener) {
		clickListener = listener;
	}
}
