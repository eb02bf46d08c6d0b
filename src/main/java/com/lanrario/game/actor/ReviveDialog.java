/*
 * Shows a revive prompt over a dimmed screen, with a coin counter, a "Relive?" label followed by a
 * countdown digit, a close button, a coin-revive button and, when ads allow, a free ad-revive
 * button. The dialog pays and revives nothing itself; it only reports choices through the two
 * public listeners. startCountdown() must be called to begin the timed auto-close, stopCountdown()
 * cancels it, and watchingAd pauses it while an ad check is pending.
 */
package com.lanrario.game.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.session.GameState;
import com.evvebex.ads.AdHelper;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.listener.TouchFeedbackListener;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

/**
 * Revive prompt. Timeout and the close button report through closeListener. Paying coins calls
 * reviveListener(false) and a completed ad calls reviveListener(true).
 */
public final class ReviveDialog extends Group {

	private Label countdownLabel;

	public Callback2<Group> closeListener;

	public Callback2<Boolean> reviveListener;

	/**
	 * While true, the countdown action neither advances nor fires closeListener. The free button
	 * sets it, and it is cleared when the ad check answers or when startCountdown() runs.
	 */
	boolean watchingAd;

	public ReviveDialog() {

		TextureUtils.applyTheme(this);
		Image blank = TextureUtils.createBlankImage();
		blank.setColor(Color.BLACK);
		blank.getColor().a = 0.5f;
		addActor(blank);

		CoinCounterBar coinCounterBar = new CoinCounterBar();
		addActor(coinCounterBar);
		coinCounterBar.setPosition(30, getHeight() - 15f, Align.topLeft);

		final Image bg = TextureUtils.loadImage("gfx/game/relive_bg.png");
		addActor(bg);
		bg.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

		Label reliveLabel = GameUtils.createNonTouchableLabel("Relive? ");
		addActor(reliveLabel);
		reliveLabel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		reliveLabel.moveBy(-15, 50);

		countdownLabel = GameUtils.createNonTouchableLabel("5");
		addActor(countdownLabel);
		// The digit sits 10 px after the label's preferred text width, at the same y, so it
		// follows "Relive? " whatever width the font gives it.
		countdownLabel.setPosition(
				reliveLabel.getX() + reliveLabel.getPrefWidth() + 10,
				reliveLabel.getY());

		ButtonActor close = new ButtonActor("gfx/game/close_button.png", 2);
		addActor(close);
		close.setPosition(bg.getX() + bg.getWidth(),
				bg.getY() + bg.getHeight(), Align.topRight);
		close.moveBy(0, 0);
		final ReviveDialog dialog = this;
		close.setClickListener(new Callback2<Object>() {

			@Override
			public void call(Object data) {
				if (closeListener != null) {
					closeListener.call(dialog);
				}
			}
		});

		final Group coinBtn = new Group();

		final Image coinBtnActor = TextureUtils.loadImage("gfx/lvse-anniu.png");
		coinBtn.addActor(coinBtnActor);
		coinBtn.setSize(coinBtnActor.getWidth(), coinBtnActor.getHeight());
		coinBtnActor.addListener(new TouchFeedbackListener(
				new AnimationEndListener() {

					@Override
					public void onAnimationEnd() {
						if (reviveListener != null) {
							reviveListener.call(false);
						}
					}
				}));

		Image moneyIcon = new Image(
				AssetPaths.getItemRegion(ItemType.Coin));
		coinBtn.addActor(moneyIcon);
		moneyIcon.setScale(0.8f);
		TextureUtils.disableTouch(moneyIcon);

		moneyIcon.setPosition(0, coinBtnActor.getHeight() / 2 + 10, Align.left);

		Label costLabel = GameUtils.createSmallBorderedLabel("300");
		coinBtn.addActor(costLabel);
		costLabel.setPosition(60, coinBtnActor.getHeight() / 2, Align.left);
		addActor(coinBtn);
		// Centred under the background, 50 px above its bottom edge; it is moved left later if the
		// free button stays.
		coinBtn.setPosition(bg.getX() + bg.getWidth() / 2, bg.getY() + 50, Align.bottom);

		final Group freeBtn = new Group();

		final Image freeActor = TextureUtils.loadImage("gfx/huangse-anniu.png");
		freeBtn.addActor(freeActor);
		freeBtn.setSize(freeActor.getWidth(), freeActor.getHeight());
		freeActor.addListener(new TouchFeedbackListener(
				new AnimationEndListener() {

					@Override
					public void onAnimationEnd() {
						// Pausing before the ad check keeps the countdown from closing the dialog
						// while the check is pending.
						watchingAd = true;
						AdHelper.checkAdReady("ReviveLayer", new Callback2<Boolean>() {
							@Override
							public void call(Boolean ready) {
								watchingAd = false;
								// A null or false answer gives no revive, but the steps after it
								// still run: the revive ad is marked used and the free button goes
								// away, leaving only the coin button, re-centred.
								if (ready != null && ready.booleanValue() && reviveListener != null) {
									reviveListener.call(true);
								}

								GameState.reviveAdUsed = true;

								freeBtn.remove();
								coinBtn.setPosition(getWidth() / 2, bg.getY() + 50, Align.bottom);
							}
						});
					}
				}));

		Image ad = TextureUtils.loadImage("gfx/dianshi-icon.png");
		freeBtn.addActor(ad);
		ad.setPosition(10, freeActor.getHeight() / 2, Align.left);
		TextureUtils.disableTouch(ad);

		Label freeLabel = GameUtils.createSmallBorderedLabel("Free");
		freeBtn.addActor(freeLabel);
		freeLabel.setPosition(60, freeActor.getHeight() / 2, Align.left);
		addActor(freeBtn);
		freeBtn.setPosition(getWidth() / 2 + 20, coinBtn.getY());

		// With ads disabled or the revive ad already used, only coinBtn remains, centred.
		// Otherwise coinBtn's bottom-right corner sits 20 px left of centre and freeBtn's
		// bottom-left corner 20 px right of it, leaving a 40 px gap on the same row.
		if (!AdHelper.isAdEnabled() || GameState.reviveAdUsed) {
			freeBtn.remove();
		} else {
			coinBtn.setPosition(getWidth() / 2 - 20, coinBtn.getY(), Align.bottomRight);
		}
	}

	/**
	 * Clearing the label's actions drops the countdown action, so closeListener cannot fire from
	 * it until startCountdown() adds a new one.
	 */
	public void stopCountdown() {
		countdownLabel.clearActions();
	}

	public void startCountdown() {
		// Resets the pause flag and any earlier countdown, so a dialog shown again starts over
		// from "5".
		watchingAd = false;
		countdownLabel.clearActions();
		countdownLabel.setText("5");
		final ReviveDialog dialog = this;
		countdownLabel.addAction(new Action() {

			// Starts at 5.9 so that floor() shows "5" for 0.9 s and then each digit down to "0"
			// for 1 s. closeListener fires after about 5.9 s.
			private float time = 5.9f;
			// Starts at 0, so the first frame (seconds = 5) writes the text; after that the label
			// is rewritten only when the floored value changes.
			private int shown;

			@Override
			public boolean act(float delta) {
				if (!watchingAd) {
					int seconds = (int) Math.floor(time);
					if (time <= 0) {
						if (closeListener != null) {
							closeListener.call(dialog);
						}
						// Ends the action, so each startCountdown() fires closeListener at most
						// once.
						return true;
					}
					if (shown != seconds) {
						shown = seconds;
						Label label = (Label) target;
						label.setText(String.valueOf(shown));
					}
					// Time only drains while not paused; for example, an ad check that starts at
					// 3.4 s resumes from 3.4 s.
					time -= delta;
				}
				return false;
			}
		});
	}
}
