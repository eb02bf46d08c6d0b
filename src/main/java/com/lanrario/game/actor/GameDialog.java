/*
 * Full-screen overlay that draws a 70%-black backdrop and rebuilds the win, pause or game-over
 * dialog inside dialogGroup on each show call. Every show method clears dialogGroup and lets
 * enableCompactIfAdReady choose between a narrow 225x375 panel at (605, 90) and a wide panel
 * centred in the group. It then re-adds and repositions the buttons made once in the constructor.
 * The compact and rateReminder fields link a show call to later callbacks: adListener skips the
 * full ad while a rate reminder is due, and the win score animation reads both when counting ends.
 * The resume and screen-changing listeners also hide the full ad.
 */
package com.lanrario.game.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evvebex.ads.AdHelper;
import com.evvebex.oldad.AdConstants;
import com.evvebex.promo.FullAdOverlay;
import com.evvebex.promo.IconAdSet;
import com.evvebex.services.GameServices;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.screen.GameLayer;
import com.lanrario.g.prrb.screen.LevelSelectScreen;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.g.prrb.session.SceneTransition;
import com.lanrario.g.prrb.util.SoundSettings;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.actor.TextLabel;
import p.sunmes.les.actor.ToggleButton;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.listener.TouchFeedbackListener;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class GameDialog extends Group {
	
	private ButtonActor achievementsButton;
	public ButtonActor levelSelectButton;
	public ButtonActor arrowButton;

	private ButtonActor leaderboardsButton;
	public ButtonActor restartButton;
	private ButtonActor resumeButton;
	private ButtonActor storeButton;
	private ToggleButton musicToggle;
	private ToggleButton soundToggle;

	/**
	 * True while the narrow side-panel layout is used; only enableCompactIfAdReady sets it, and
	 * each show method clears it first.
	 */
	boolean compact;
	private Image panel;
	private Image title;
	/**
	 * Recreated by both build methods and by the non-final win dialog; the reward callbacks read
	 * its parent and centre to place the coin effect, then hide it.
	 */
	Image freeButton;

	/**
	 * Called after resume hides the whole overlay; when null, nothing is notified.
	 */
	public Callback onHide;
	/**
	 * Holds everything that changes between dialogs; clearing it leaves the backdrop, which is a
	 * direct child of this group.
	 */
	Group dialogGroup = new Group();

	private Callback2<ButtonActor> achievementsListener = new Callback2() {

		@Override
		public void call(Object param) {
			GameServices.getInstance().showAchievements();
		}
	};
	private Callback2<ButtonActor> leaderboardsListener = new Callback2() {

		@Override
		public void call(Object param) {
			GameServices.getInstance().showLeaderboards();
		}
	};
	private Callback2<ButtonActor> storeListener = new Callback2() {

		@Override
		public void call(Object param) {
			// The store button does nothing until setShopDialog has supplied a shop.
			if (shopDialog != null) {
				shopDialog.showToolTab();
			}
		}
	};
	private Callback2<ButtonActor> resumeListener = new Callback2() {
		@Override
		public void call(Object param) {
		 
			// Hides this whole group, backdrop included, not just dialogGroup.
			setVisible(false);
			AdConstants.fullAd.hide();
			if (onHide != null) {
				onHide.call();
			}
		}

	};
	private Callback2<ButtonActor> restartListener = new Callback2() {
		@Override
		public void call(Object param) {

			AdConstants.fullAd.hide();
			
			// GameState.levelIndex is left unchanged here, unlike in nextListener.
			SceneTransition.fadeToScreen(new GameLayer());
		}

	};
	private Callback2<ButtonActor> levelSelectListener = new Callback2() {

		@Override
		public void call(Object param) {
			AdConstants.fullAd.hide();
			GameState.autoStartLevel = false;
			SceneTransition.fadeToScreen(new LevelSelectScreen());
		}

	};
	/**
	 * Advances GameState.levelIndex before the transition and sets autoStartLevel to true, where
	 * levelSelectListener sets it to false.
	 */
	private Callback2<ButtonActor> nextListener = new Callback2() {

		@Override
		public void call(Object param) {
			AdConstants.fullAd.hide();
			
			GameState.levelIndex++;
			GameState.autoStartLevel = true;
			SceneTransition.fadeToScreen(new LevelSelectScreen());
		}

	};

	/**
	 * No-op finish hook handed to every AdHelper.showDelayedAd call.
	 */
	Callback onFinish = new Callback() {

		@Override
		public void call() {
		}
	};

	/**
	 * Display hook for AdHelper.showDelayedAd: it shows the full ad only when no rate reminder is
	 * pending, because in that case the win animation hides the ad and opens RateDialog instead.
	 */
	Callback2<FullAdOverlay> adListener = new Callback2() {
		
		@Override
		public void call(Object param) {
			if(!rateReminder){
				AdConstants.fullAd.show();
			}
		}
	};

	ShopDialog shopDialog;
	
	/**
	 * Set only by showWinDialog, for levels above 5 whose save data is not yet rated; the pause
	 * and game-over dialogs reset it to false.
	 */
	boolean rateReminder;

	public GameDialog() {
		TextureUtils.fillScreen(this);

		achievementsButton = new ButtonActor ("gfx/achievements_button.png",
				3);
		levelSelectButton = new ButtonActor ("gfx/game/selectlevel_button.png",
				2);
		arrowButton = new ButtonActor("gfx/game/arrow_150.png",
				2);
		leaderboardsButton = new ButtonActor ("gfx/leaderboards_button.png",
				3);
		restartButton = new ButtonActor ("gfx/game/restart_button.png",
				2);
		resumeButton  = new ButtonActor ("gfx/game/resume_button.png",
				2);
		storeButton = new ButtonActor ("gfx/store_button.png",
				2);

		// Scaling about the centre keeps each shrunken button centred within the unscaled bounds
		// that the later setPosition calls use.
		achievementsButton.setOrigin(Align.center);
		achievementsButton.setScale(0.5f);
		leaderboardsButton.setOrigin(Align.center);
		leaderboardsButton.setScale(0.5f);
		storeButton.setOrigin(Align.center);
		storeButton.setScale(0.5f);

		levelSelectButton.setOrigin(Align.center);
		levelSelectButton.setScale(0.6f);
		arrowButton.setOrigin(Align.center);
		arrowButton.setScale(0.6f);
		restartButton.setOrigin(Align.center);
		restartButton.setScale(0.6f);
		resumeButton.setOrigin(Align.center);
		resumeButton.setScale(0.6f);

		// Listeners are attached once here; the show methods only re-parent and move these
		// buttons, so the handlers carry over between dialogs.
		achievementsButton.setClickListener(achievementsListener);
		leaderboardsButton.setClickListener(leaderboardsListener);
		resumeButton.setClickListener(resumeListener);
		levelSelectButton.setClickListener(levelSelectListener);
		arrowButton.setClickListener(nextListener);
		restartButton.setClickListener(restartListener);
		storeButton.setClickListener(storeListener);

		musicToggle = SoundSettings.createMusicSwitch();
		soundToggle = SoundSettings.createSoundSwitch();

		Image background = TextureUtils.createScreenImage();
		// Added before dialogGroup so it draws underneath; setColor copies BLACK into the actor's
		// own color, so lowering alpha here leaves the shared constant untouched.
		addActor(background);
		background.setColor(Color.BLACK);
		background.getColor().a = 0.7f;
		
		TextureUtils.fillScreen(dialogGroup);
		addActor(dialogGroup);
	}

	public void setShopDialog(ShopDialog shopDialog) {
		this.shopDialog = shopDialog;

	}

	/**
	 * Does nothing unless the in-game icon ad is enabled. Adds up to three icons in a column 85
	 * units from the right edge. Icon 1 is centred vertically, icon 2 sits 40 above it and icon 3
	 * sits 40 below it. Without icon 1, the others keep those places as if it had their own size.
	 */
	private void showAdImages(String path){
		if(AdHelper.isInGameIconAdEnabled()){
			IconAdSet icons = new IconAdSet(path);
			
			float x = getWidth() - 85;
			
			Image center = icons.getIcon1();
			if(center!=null){
				center.setOrigin(Align.center);
				center.setScale(1f);
			
				dialogGroup.addActor(center);			
				center.setPosition(x, getHeight()/2f, Align.center);
			}
			
			Image top = icons.getIcon2();
			if(top!=null){
				top.setOrigin(Align.center);
				top.setScale(1f);
				
				dialogGroup.addActor(top);
				// For example, with height 480 and a 100-tall icon 1 centred at 240, icon 1's
				// bottom is 190 and icon 2's bottom edge goes to 190 + 100 + 40 = 330, which is 40
				// above icon 1's top.
				top.setPosition(x, center != null ? center.getY()+center.getHeight()+40
						: getHeight()/2f+top.getHeight()/2f+40, Align.bottom);
			}
			
			Image bottom = icons.getIcon3();
			if(bottom!=null){
				bottom.setOrigin(Align.center);
				bottom.setScale(1f);
				
				dialogGroup.addActor(bottom);
				// With those numbers, icon 3's top edge lands at 190 - 40 = 150, 40 below icon 1's
				// bottom.
				bottom.setPosition(x, center != null ? center.getY()-40
						: getHeight()/2f-bottom.getHeight()/2f-40, Align.top);
			}
			
		}
	}
	/**
	 * Wide layout: rebuilds the 555x395 nine-patch panel centred in the group, the title on its
	 * top edge and the free1 image at the bottom centre, storing panel, title and freeButton in
	 * fields so the caller can adjust them.
	 */
	private void buildLargePanel(String titlePath) {
		dialogGroup.clearChildren();
		dialogGroup.setPosition(0, 0);
		NinePatch panelPatch = new NinePatch(
				TextureUtils.getTexture("gfx/dialog_box.png"), 30, 30, 30, 30);

		panel = new Image(panelPatch);
		dialogGroup.addActor(panel);
		panel.setSize(555, 395);
		panel.setPosition(dialogGroup.getWidth() / 2,
				dialogGroup.getHeight() / 2, Align.center);

		title = TextureUtils.createImage(titlePath);
		dialogGroup.addActor(title);
		// The title is centred on the panel's top edge, then lowered 20 so it overlaps the frame.
		title.setPosition(panel.getX() + panel.getWidth() / 2, panel.getY()
				+ panel.getHeight(), Align.center);
		title.moveBy(0, -20);
		
		freeButton = TextureUtils.createImage("gfx/free1.png");			
		dialogGroup.addActor(freeButton);	
		freeButton.setPosition(getWidth() / 2, 12, Align.bottom);
		// When AdHelper.isAdEnabled is false, the free button stays in the group but hidden.
		if(!AdHelper.isAdEnabled()){
			freeButton.setVisible(false);
		}
	}
	
	/**
	 * Narrow layout: same steps as buildLargePanel, but the 225x375 panel has its bottom-left
	 * corner fixed at (605, 90) and the free image is free2.
	 */
	private void buildSmallPanel(String titlePath) {
		dialogGroup.clearChildren();
		dialogGroup.setPosition(0, 0);
		NinePatch panelPatch = new NinePatch(
				TextureUtils.getTexture("gfx/dialog_box.png"), 30, 30, 30, 30);

		panel = new Image(panelPatch);
		dialogGroup.addActor(panel);
		panel.setSize(225, 375);
		panel.setPosition(605, 90);

		title = TextureUtils.createImage(titlePath);
		dialogGroup.addActor(title);
		title.setPosition(panel.getX() + panel.getWidth() / 2, panel.getY()
				+ panel.getHeight(), Align.center);
		title.moveBy(0, -20);
		
		freeButton = TextureUtils.createImage("gfx/free2.png");			
		dialogGroup.addActor(freeButton);	
		freeButton.setPosition(getWidth() / 2, 12, Align.bottom);
		if(!AdHelper.isAdEnabled()){
			freeButton.setVisible(false);
		}
	}

	/**
	 * Builds the win dialog without the build helpers. It places its own panel, a counting score,
	 * up to three lit stars and the coin total, and keeps navigation hidden until the count ends.
	 * On level 80 it shows a closing message and only the level-select button instead.
	 */
	public void showWinDialog(int currentScore, final int starCount,
			int coinCount) {
		dialogGroup.clearChildren();
		dialogGroup.setPosition(0, 0);
		compact = false;
		
		rateReminder = false;
		// For example, level 6 with isRated false gives a reminder; level 5 never does.
		if(GameState.levelIndex > 5 && !GameData.getSaveData().isRated){
			rateReminder = true;
		}
		
		// The final level, index 80, always gets the wide layout.
		if(GameState.levelIndex!=80){
			enableCompactIfAdReady();
		}
		
		NinePatch panelPatch = new NinePatch(
				TextureUtils.getTexture("gfx/dialog_box.png"), 30, 30, 30, 30);
		// This local panel shadows the field, so positions below are relative to it, while the
		// field keeps whatever an earlier build call stored.
		Image panel = new Image(panelPatch);
		dialogGroup.addActor(panel);
		if (compact) {
			panel.setSize(225, 375);
			panel.setPosition(605, 90);
		} else {
			panel.setSize(555, 395);
			panel.setPosition(dialogGroup.getWidth() / 2,
					dialogGroup.getHeight() / 2, Align.center);
		}

		dialogGroup.addActor(achievementsButton);
		dialogGroup.addActor(leaderboardsButton);
		// The top row is anchored by its top edge 25 above the group's top; leaderboards uses
		// Align.bottom at achievements' bottom y, so both share one baseline 100 apart.
		achievementsButton.setPosition(getWidth() / 2 - 50, getHeight() + 25,
				Align.top);
		leaderboardsButton.setPosition(getWidth() / 2 + 50,
				achievementsButton.getY(), Align.bottom);

		Image winTitle;
		if (!compact) {
			achievementsButton.moveBy(0, 12);
			leaderboardsButton.moveBy(0, 12);
			winTitle = TextureUtils.createImage("gfx/chang_win.png");
		} else {
			winTitle = TextureUtils.createImage("gfx/duan_win.png");
			achievementsButton.moveBy(-10, 12);
			leaderboardsButton.moveBy(10, 12);
		}
		dialogGroup.addActor(winTitle);
		winTitle.setPosition(panel.getX() + panel.getWidth() / 2,
				panel.getY() + panel.getHeight(), Align.center);
		winTitle.moveBy(0, -20);

		// These are the distance from the score image down to the star row and the extra gap
		// between adjacent stars; the compact panel packs them tighter.
		float initialStarY = 65;
		float starEdgeDistance = 20;
		if (compact) {
			initialStarY = 43;
			starEdgeDistance = 0;
		}

		// On the final level, a message and level select replace the score, stars, coins and free
		// button.
		if (GameState.levelIndex == 80) {
			Label congrat = GameUtils
					.createNonTouchableLabel("Congratulations!!!");
			dialogGroup.addActor(congrat);
			congrat.setFontScale(0.8f);

			congrat.setPosition(getWidth() / 2, leaderboardsButton.getY() + 30,
					Align.top);
			congrat.setAlignment(Align.center);

			Label message = GameUtils
					.createSmallBorderedLabel("You have just\n"
							+ "finished game. You\n"
							+ " helped the little penguin to be free \nbut soon he will begin\n"
							+ "another adventure :-)");
			
			dialogGroup.addActor(message);
			message.setPosition(getWidth() / 2, getHeight() /  2, Align.center);
			message.setWrap(false);
			message.setAlignment(Align.center);
			
			dialogGroup.addActor(levelSelectButton);		
			levelSelectButton.setPosition(getWidth() / 2, 10, Align.bottom);
		}

		else {
			Image scoreImage = TextureUtils.createImage("gfx/score.png");
			dialogGroup.addActor(scoreImage);

			// Puts the score image's bottom-right corner on the panel's centre line, 102 below the
			// panel top, so the digits placed next start exactly at the centre.
			scoreImage.setPosition(panel.getX() + panel.getWidth() / 2,
					panel.getY() + panel.getHeight() - 90 - 12, Align.bottomRight);

			final TextLabel scoreLabel = GameUtils.createScoreNumbers();
			dialogGroup.addActor(scoreLabel);
			scoreLabel.setText("0");
	
			scoreLabel.setPosition(scoreImage.getX()
					+ scoreImage.getWidth(), scoreImage.getY());

			if (compact) {
				scoreImage.setOrigin(Align.bottomRight);
				scoreImage.setScale(0.8f);
				scoreLabel.setOrigin(Align.bottomLeft);
				scoreLabel.setScale(0.8f);
			}

			// For example, score 1200 with 2 stars gives 1200 / 2 / 60 = 10 points per frame. With
			// 0 stars the float quotient is infinite and casts to Integer.MAX_VALUE, so the clamp
			// below shows the full score on the first frame.
			int step = (int) (currentScore / (float) starCount / 60);
			// count at least one point per frame so small scores still finish
			final int toAdd = step != 0 ? step : 1;
			

			// Runs once per frame until act returns true, after which the label drops it, so the
			// finishing block runs a single time.
			scoreLabel.addAction(new Action() {

				private int shownScore = 0;

				@Override
				public boolean act(float delta) {

					if (shownScore != currentScore) {
						shownScore += toAdd;
						// The clamp stops the last step from overshooting: score 1205 with 2 stars
						// steps by 10, and 1200 + 10 becomes 1205.
						if (shownScore > currentScore) {
							shownScore = currentScore;
						}
					}

					String scoreText = GameUtils.formatLocale("%d",
							shownScore);
					scoreLabel.setText(scoreText);

					boolean done = shownScore == currentScore;

					if (done) {
						
						// The dialog content and the full ad stay hidden while RateDialog is up;
						// onContinue brings the content back.
						if (rateReminder) {
							AdConstants.fullAd.hide();
							dialogGroup.setVisible(false);
							RateDialog.show(onContinue);
						}

						// Requested even during a rate reminder, but adListener then skips showing
						// the full ad.
						AdHelper.showDelayedAd(0, "gamepass", onFinish, adListener);
						// Restart never reappears in the compact layout; only level select and
						// next do.
						if (!compact) {

							restartButton.setVisible(true);
						}
						levelSelectButton.setVisible(true);
						arrowButton.setVisible(true);
					}

					return done;
				}
			});

			// Off stars are always drawn; the on stars are stacked over them and grown in one by
			// one.
			Image[] starOffList = new Image[3];
			Image[] starOnList = new Image[3];

			for (int i = 0; i < 3; ++i) {
				if (compact) {
					starOffList[i] = TextureUtils.createImage("gfx/xing1.png");
					starOnList[i] = TextureUtils.createImage("gfx/xing2.png");
				} else {
					starOffList[i] = TextureUtils.createImage("gfx/star_off.png");
					starOnList[i] = TextureUtils.createImage("gfx/star_on.png");
				}
				dialogGroup.addActor(starOffList[i]);

				dialogGroup.addActor(starOnList[i]);
				starOnList[i].setOrigin(Align.center);
			}
			starOffList[1].setPosition(panel.getX() + panel.getWidth() / 2,
					scoreImage.getY() - initialStarY, Align.center);
			// The left star's centre sits one star width plus the edge gap left of the middle
			// star's centre. With 60-wide stars, gap 20 and the middle centre at 400, the left
			// star spans 290 to 350 and the middle one 370 to 430, leaving 20 between them.
			starOffList[0].setPosition(starOffList[1].getX()
					+ starOffList[1].getWidth() / 2 - starOffList[0].getWidth()
					- starEdgeDistance, starOffList[1].getY(), Align.bottom);
			// This mirrors the left star: in that example the right star's centre is 400 + 60 + 20
			// = 480, so it spans 450 to 510.
			starOffList[2].setPosition(starEdgeDistance + (starOffList[1].getX()
					+ starOffList[1].getWidth() / 2
					+ starOffList[2].getWidth()),
					starOffList[1].getY(), Align.bottom);

			for (int i = 0; i < 3; ++i) {
				starOnList[i].setPosition(
						starOffList[i].getX() + starOffList[i].getWidth() / 2,
						starOffList[i].getY() + starOffList[i].getHeight() / 2,
						Align.center);
				starOnList[i].setScale(0);
				starOnList[i].setVisible(false);
				// Star i appears after i + 1 seconds and scales up over 0.2 seconds; a starCount
				// above 3 still lights only three stars.
				if (i < starCount) {
					starOnList[i].addAction(Actions.sequence(
							Actions.delay(i + 1), Actions.visible(true),
							Actions.scaleTo(1, 1, 0.2f)));
				}
			}

			Image coinBox = TextureUtils.createImage("gfx/coin_box.png");
			dialogGroup.addActor(coinBox);
			// The coin box is centred on the score image's right edge, where the digits begin,
			// with its top 2 below the stars' bottoms.
			coinBox.setPosition(
					scoreImage.getX() + scoreImage.getWidth(),
					starOffList[0].getY() - 2, Align.top);
			if (compact) {
				coinBox.moveBy(0, -20);
			}

			Image coinImage = TextureUtils.createImage(AssetPaths
					.getItemIconPath(ItemType.Coin));
			dialogGroup.addActor(coinImage);
			coinImage.setPosition(coinBox.getX() + 33,
					coinBox.getY() + coinBox.getHeight() / 2, Align.center);
			coinImage.setOrigin(Align.center);
			coinImage.setScale(0.8f);

			final TextLabel coinLabel = GameUtils.createGoldenNumbers();
			String coinString = GameUtils.formatLocale("x%d",
					coinCount);

			coinLabel.setText(coinString);
			dialogGroup.addActor(coinLabel);

			coinLabel.setPosition(coinBox.getX() + 66 - 12,
					coinBox.getY() + 10);

			dialogGroup.addActor(restartButton);
			dialogGroup.addActor(levelSelectButton);
			dialogGroup.addActor(arrowButton);

			// The navigation row sits 90 up, with restart and next 140 either side of level
			// select; all three stay hidden until counting finishes.
			levelSelectButton.setPosition(getWidth() / 2, 90, Align.bottom);
			restartButton.setPosition(getWidth() / 2 - 140, levelSelectButton.getY()
					, Align.bottom);
			arrowButton.setPosition(getWidth() / 2 + 140,
					levelSelectButton.getY(), Align.bottom);

			restartButton.setVisible(false);
			levelSelectButton.setVisible(false);
			arrowButton.setVisible(false);

			if (compact) {
				restartButton.setVisible(false);
				levelSelectButton.setPosition(panel.getX() + panel.getWidth()
						/ 3, 90, Align.bottom);
				// In the compact layout the buttons sit at one and two thirds of the panel width.
				arrowButton.setPosition(panel.getX() + panel.getWidth() / 3 * 2,
						90, Align.bottom);
				levelSelectButton.setScale(0.5f);
				arrowButton.setScale(0.5f);
			} else {
				// Scales are reset because the same buttons may still carry 0.5 from an earlier
				// compact dialog.
				levelSelectButton.setScale(0.6f);
				arrowButton.setScale(0.6f);
			}
			
			if(compact){
				freeButton = TextureUtils.createImage("gfx/free2.png");
			}else{
				freeButton = TextureUtils.createImage("gfx/free1.png");			
			}
			dialogGroup.addActor(freeButton);	
			freeButton.setPosition(getWidth() / 2, 12, Align.bottom);
			// Each show creates a new image with a single listener, so listeners do not pile up; a
			// tap leads through WinAdListener to WinAdRewardCallback.
			freeButton.addListener(new TouchFeedbackListener(new WinAdListener(this)));
			// Unlike the pause and game-over free buttons, this one depends on
			// AdHelper.isHomeIconAdEnabled.
			if(!AdHelper.isHomeIconAdEnabled()){
				freeButton.setVisible(false);
			}
		}
		// This also runs for the final level.
		showAdImages("win");
	}

	/**
	 * Pause dialog: the full ad is requested after 0.3 seconds, then the panel from the matching
	 * build method is filled with the service buttons, the music and sound toggles, and resume,
	 * restart and level select.
	 */
	public void showPauseDialog() {
		rateReminder = false;
		compact = false;
		
		enableCompactIfAdReady();
		AdHelper.showDelayedAd(0.3f, "pause", onFinish, adListener);

		if (compact) {
			buildSmallPanel("gfx/duan_pause.png");
		} else {
			buildLargePanel("gfx/chang_pause.png");
			// The wide pause panel is cut to 300 tall and recentred, so the title that
			// buildLargePanel placed must be set again on the new top edge.
			panel.setSize(555, 300);
			panel.setPosition(dialogGroup.getWidth() / 2,
					dialogGroup.getHeight() / 2, Align.center);
			title.setPosition(panel.getX() + panel.getWidth() / 2, panel.getY()
					+ panel.getHeight(), Align.center);
			title.moveBy(0, -20);
		}

		dialogGroup.addActor(achievementsButton);
		dialogGroup.addActor(leaderboardsButton);
		dialogGroup.addActor(storeButton);

		// Leaderboards is centred with achievements and store 100 to either side; the compact
		// branch redoes this row with two buttons.
		leaderboardsButton.setPosition(getWidth() / 2, getHeight() + 25,
				Align.top);
		achievementsButton.setPosition(getWidth() / 2 - 100,
				leaderboardsButton.getY(), Align.bottom);
		storeButton
				.setPosition(getWidth() / 2 + 100, leaderboardsButton.getY(),
						Align.bottom);

		dialogGroup.addActor(musicToggle);
		dialogGroup.addActor(soundToggle);

		dialogGroup.addActor(resumeButton);
		dialogGroup.addActor(restartButton);
		dialogGroup.addActor(levelSelectButton);

		if (!compact) {
			// Wide: restart sits in the middle with resume and level select 140 either side, 20
			// above the panel's bottom. The toggles sit 70 either side of centre with their
			// bottoms 160 above it.
			restartButton.setPosition(getWidth() / 2, panel.getY() + 20,
					Align.bottom);
			resumeButton.setPosition(getWidth() / 2 - 140,
					restartButton.getY(), Align.bottom);
			levelSelectButton.setPosition(getWidth() / 2 + 140,
					restartButton.getY(), Align.bottom);

			musicToggle.setPosition(getWidth() / 2 - 70, panel.getY() + 115,
					Align.bottom);
			soundToggle.setPosition(getWidth() / 2 + 70, musicToggle.getY(),
					Align.bottom);
			musicToggle.moveBy(0, 45);
			soundToggle.moveBy(0, 45);
		} else {
			// Compact: the store is dropped and the top row becomes two buttons 50 either side of
			// centre.
			storeButton.remove();
			achievementsButton.setPosition(getWidth() / 2 - 50, getHeight()
					+ 25, Align.top);
			leaderboardsButton.setPosition(getWidth() / 2 + 50,
					achievementsButton.getY(), Align.bottom);
			restartButton.setPosition(panel.getX() + panel.getWidth() / 2,
					panel.getY() + panel.getHeight() / 2, Align.center);
			restartButton.moveBy(35, 0);
			// Align.left places each button by its vertical centre. Resume's centre is 95 above
			// restart's centre and level select's is 95 below, and all three share restart's left
			// edge.
			resumeButton.setPosition(restartButton.getX(),
					restartButton.getY() + restartButton.getHeight() / 2 + 95,
					Align.left);
			levelSelectButton.setPosition(restartButton.getX(),
					restartButton.getY() + restartButton.getHeight() / 2 - 95,
					Align.left);

			// The toggles sit 30 inside the panel's left edge, centred 50 above and below its
			// middle.
			musicToggle.setPosition(panel.getX() + 30, panel.getY()
					+ panel.getHeight() / 2 + 50, Align.left);
			soundToggle.setPosition(musicToggle.getX(),
					panel.getY() + panel.getHeight() / 2 - 50, Align.left);
		}

		// The build method has just recreated freeButton, so this listener is its only one.
		freeButton.addListener(new TouchFeedbackListener(new PauseAdListener(this)));
		showAdImages("pause");
	}
	
	/**
	 * Handed to RateDialog.show by the win animation: it shows the content again and re-checks the
	 * full ad, which may set compact and show that ad.
	 */
	protected Callback onContinue = new Callback() {
		
		@Override
		public void call() {
			dialogGroup.setVisible(true);
			enableCompactIfAdReady();
		}
	};

	/**
	 * Game-over dialog: timeUp picks the time-out or you-died message; the rest mirrors the pause
	 * layout, with only restart and level select at the bottom.
	 */
	public void showGameOverDialog(boolean timeUp) {
		rateReminder = false;
		compact = false;
		
		enableCompactIfAdReady();
		AdHelper.showDelayedAd(0.3f, "gameover", onFinish, adListener);

		if (compact) {
			buildSmallPanel("gfx/duan_lose.png");
		} else {

			buildLargePanel("gfx/chang_lose.png");
		}

		Image msgImage;
		if (timeUp) {
			msgImage = TextureUtils.createImage("gfx/time-out.png");
		} else {
			msgImage = TextureUtils.createImage("gfx/you-died.png");
		}
		dialogGroup.addActor(msgImage);
		// The message is centred 20 above the panel's middle and enlarged 1.5 times in the wide
		// layout.
		msgImage.setPosition(panel.getX() + panel.getWidth() / 2, panel.getY()
				+ panel.getHeight() / 2 + 20, Align.center);
		if (!compact) {
			msgImage.setOrigin(Align.center);
			msgImage.setScale(1.5f);
		}

		dialogGroup.addActor(achievementsButton);
		dialogGroup.addActor(leaderboardsButton);
		dialogGroup.addActor(storeButton);
		leaderboardsButton.setPosition(getWidth() / 2, getHeight() + 25,
				Align.top);
		achievementsButton.setPosition(getWidth() / 2 - 100,
				leaderboardsButton.getY(), Align.bottom);
		storeButton
				.setPosition(getWidth() / 2 + 100, leaderboardsButton.getY(),
						Align.bottom);

		dialogGroup.addActor(restartButton);
		dialogGroup.addActor(levelSelectButton);

		if (!compact) {
			achievementsButton.moveBy(0, 12);
			leaderboardsButton.moveBy(0, 12);
			storeButton.moveBy(0, 12);
			// Wide: the top row is lifted 12, and restart and level select sit 80 either side of
			// centre, 20 above the panel's bottom.
			restartButton.setPosition(getWidth() / 2 - 80, panel.getY() + 20,
					Align.bottom);
			levelSelectButton.setPosition(getWidth() / 2 + 80,
					restartButton.getY(), Align.bottom);
		} else {

			storeButton.remove();
			achievementsButton.setPosition(getWidth() / 2 - 50, getHeight()
					+ 25, Align.top);
			leaderboardsButton.setPosition(getWidth() / 2 + 50,
					achievementsButton.getY(), Align.bottom);
			achievementsButton.moveBy(-10, 12);
			leaderboardsButton.moveBy(0, 12);

			levelSelectButton.setScale(0.5f);
			restartButton.setScale(0.5f);
			// Compact: both buttons sit at the panel's thirds, each pushed 8 outward and scaled to
			// 0.5.
			levelSelectButton.setPosition(
					panel.getX() + panel.getWidth() / 3 - 8, 90, Align.bottom);
			restartButton.setPosition(panel.getX() + panel.getWidth() / 3 * 2
					+ 8, 90, Align.bottom);
		}
		
		freeButton.addListener(new TouchFeedbackListener(new LoseAdListener(this)));
		showAdImages("lose");
	}

	
	// Uses the compact layout and shows the full ad when it is ready.
	public void enableCompactIfAdReady() {
		// Both conditions must hold. compact is only ever set here, never cleared, so callers
		// reset it before calling.
		if(!AdHelper.isAdEnabled() && AdConstants.fullAd.isReady()){
			compact = true;
			AdConstants.fullAd.show();
		}
	}
	
	
}
