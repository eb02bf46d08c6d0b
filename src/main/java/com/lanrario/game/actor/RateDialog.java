/*
 * Shows a dimmed, modal rate-us prompt with a framed message, a rate button and a close button.
 * show() builds it on the shared stage only while the saved isRated flag is false. Tapping rate
 * opens the app URL, sets and saves that flag, then removes the dialog. The back key, the close
 * button and the rate button all end in remove(), which unregisters the back-key handler, detaches
 * the dialog and then runs the callback passed to show().
 */
package com.lanrario.game.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.SceneTransition;
import com.evvebex.ads.AdHelper;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.listener.TouchFeedbackListener;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class RateDialog extends Group {

	/**
	 * Back-key handler. It is added to SceneTransition.backKeyListeners only when the one-shot
	 * actor below finishes, and remove() takes it out again.
	 */
	Callback2<InputEvent> inputHandler = SceneTransition.createBackKeyListener(new Callback() {

		@Override
		public void call() {
			remove();
		}
	});

	private Callback closeCallback;

	/**
	 * Private so callers go through show(), which skips building the dialog once the player has
	 * rated.
	 */
	private RateDialog(final Callback closeCallback) {
		TextureUtils.applyTheme(this);
		this.closeCallback = closeCallback;

		Image blackBg = TextureUtils.createBlankImage();
		blackBg.setColor(Color.BLACK);
		addActor(blackBg);
		blackBg.getColor().a = 0.4f;

		Image dialogBox = new Image(new NinePatch(TextureUtils
				.loadRegion("gfx/dialog_box.png"), 30, 30, 30, 30));
		addActor(dialogBox);
		dialogBox.setSize(535, 355);
		// The frame is centred on this group's size, and the title, text box, message, rate button
		// and close button are all placed relative to it, so moving or resizing the frame moves
		// them too.
		dialogBox.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

		Image title = TextureUtils.loadImage("gfx/title_rate_us.png");
		addActor(title);
		title.setPosition(dialogBox.getX() + dialogBox.getWidth() / 2f,
				dialogBox.getY() + dialogBox.getHeight(), Align.center);
		title.moveBy(0, -20f);

		Image txtBg = new Image(new NinePatch(
				TextureUtils.loadRegion("gfx/txt_box.png"), 25, 25, 25, 25));
		addActor(txtBg);
		txtBg.setSize(430, 195);
		txtBg.setPosition(dialogBox.getX() + dialogBox.getWidth() / 2f,
				dialogBox.getY() + dialogBox.getHeight() / 2f, Align.center);
		txtBg.moveBy(0, 20);

		Image msg = TextureUtils.loadImage("gfx/txt_rate.png");
		addActor(msg);
		msg.setPosition(txtBg.getX() + txtBg.getWidth() / 2f,
				txtBg.getY() + txtBg.getHeight() / 2f, Align.center);

		Image rateBtn = TextureUtils.loadImage("gfx/btn_rate.png");
		addActor(rateBtn);
		rateBtn.setPosition(dialogBox.getX() + dialogBox.getWidth() / 2f,
				dialogBox.getY() + 35f, Align.bottom);

		ButtonActor close = new ButtonActor("gfx/shop/close_button.png", 2);
		addActor(close);
		close.setPosition(dialogBox.getX() + dialogBox.getWidth(),
				dialogBox.getY() + dialogBox.getHeight(), Align.center);
		// The close button is first centred on the frame's top-right corner and then pulled 10 px
		// inward on both axes.
		close.moveBy(-10, -10);
		close.setClickListener(new Callback2<Object>() {

			@Override
			public void call(Object data) {
				remove();
			}
		});

		rateBtn.addListener(new TouchFeedbackListener(new AnimationEndListener() {

			@Override
			public void onAnimationEnd() {
				AdHelper.openAppUrl();

				// Saving the flag right away means show() adds no dialog on later calls.
				GameData.getSaveData().isRated = true;
				GameData.saveGame();

				remove();
			}
		}));

		// The back-key handler is registered from the one-shot actor's end callback rather than
		// here, so the back key cannot close the dialog before that callback runs.
		addActor(SceneTransition
				.createOneShotActor(new AnimationEndListener() {

					@Override
					public void onAnimationEnd() {
						// Register back key event
						SceneTransition.backKeyListeners.add(inputHandler);
					}
				}));
	}

	public static void show(final Callback callback) {

		if (!GameData.getSaveData().isRated) {
			GameUtils.stage.addActor(new RateDialog(callback));
		}
	}

	@Override
	public boolean remove() {
		// Removal by identity (true) takes out exactly this dialog's handler; closeCallback, if
		// set, runs after the dialog has left its parent.
		SceneTransition.backKeyListeners.removeValue(inputHandler, true);
		boolean removed = super.remove();

		if (closeCallback != null) {
			closeCallback.call();
		}

		return removed;
	}
}
