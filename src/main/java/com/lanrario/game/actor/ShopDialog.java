/*
 * Builds a hidden two-tab shop overlay. The coin tab sells coin packs through AdHelper product
 * keys, and the tool tab sells items for the saved primary currency. showCoinTab() and
 * showToolTab() make it visible and toggle a tab, whose callback swaps which panel is visible; the
 * close button hides it again and notifies closeListener. Coin and tool counts on screen are
 * polled from GameData every frame. The static playRewardEffect() animates a reward and credits
 * it, and coin-pack purchases are credited through it.
 */
package com.lanrario.game.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.session.GameData;
import com.evvebex.ads.AdHelper;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.actor.TextLabel;
import p.sunmes.les.actor.ToggleGroup;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class ShopDialog extends Group {

	/**
	 * Parallel arrays: index i pairs a tool with its price in coins and also picks the i-th tool
	 * buy button and count label.
	 */
	private final ItemType[] toolTypes = new ItemType[] { ItemType.PowerPotion,
			ItemType.Bomb, ItemType.Shield, ItemType.UnHidden };
	private final int[] toolPrices = { 800, 1500, 800, 1000 };

	/**
	 * coinPrices holds the coins each pack credits, not a cost. Index i matches
	 * coinPriceLabels[i], the i-th coin buy button and AdHelper key i.
	 */
	private final int[] coinPrices = { 1100, 3500, 6500, 15000 };
	private final String[] coinPriceLabels = { "$0.99", "$1.99", "$4.99",
			"$9.99" };

	private ToggleGroup coinTab;
	private ToggleGroup toolTab;

	Group coinPanel = new Group();
	Group toolPanel = new Group();

	private Image adWatchIcon;
	private AdRewardBadge adButton;
	private AdRewardBadge adHint;

	public Callback2<ShopDialog> closeListener;
	private Image purchaseHint;

	/**
	 * Receives the string passed back by AdHelper.fetchAdString. A string equal to key i credits
	 * coinPrices[i]; for example, key 2 gives 6500 coins, with the effect at (546, 265) in
	 * coinPanel. A null or unmatched string does nothing.
	 */
	Callback2<String> purchaseHandler;

	public ShopDialog() {
		final ShopDialog dialog = this;
		TextureUtils.applyTheme(this);

		Image bg = TextureUtils.createBlankImage();
		bg.setColor(Color.BLACK);
		bg.getColor().a = 0.5f;
		addActor(bg);

		addActor(coinPanel);
		addActor(toolPanel);

		Image coinBackground = TextureUtils.loadImage("gfx/shop/coin_buy_bg.png");
		coinPanel.addActor(coinBackground);
		coinPanel.setSize(coinBackground.getWidth(), coinBackground.getHeight());
		coinPanel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

		purchaseHandler = new Callback2<String>() {

			@Override
			public void call(String data) {
				if (data != null) {
					for (int i = 0; i < AdHelper.getInstance().getKeys().length; i++) {
						if (AdHelper.getInstance().getKeys()[i].equals(data)) {
							ShopDialog.playRewardEffect(ItemType.Coin,
									coinPrices[i], coinPanel, 160 + i * 193, 265);

							if (purchaseHint != null) {
								purchaseHint.setVisible(false);
							}
							break;
						}
					}
				}
			}
		};

		// One buy button per coin pack; a backend may list more product ids than packs.
		for (int i = 0; i < coinPrices.length; i++) {
			ButtonActor buyBtn = new ButtonActor("gfx/shop/buy_button.png", 2);
			coinPanel.addActor(buyBtn);
			// Columns are 193 px apart starting at x = 160 (160, 353, 546, 739), and each button
			// is centred at y = 185 after the 20 px nudge. The tool panel and the reward effect
			// use the same x formula.
			buyBtn.setPosition(160 + i * 193, 165, Align.center);
			buyBtn.moveBy(0, 20);

			Label priceLabel = GameUtils
					.createNonTouchableLabel(coinPriceLabels[i]);
			coinPanel.addActor(priceLabel);
			priceLabel.setFontScale(0.7f);
			priceLabel.setPosition(buyBtn.getX() + buyBtn.getWidth() / 2,
					buyBtn.getY() + buyBtn.getHeight() / 2 + 5, Align.center);
			priceLabel.setAlignment(Align.center);

			// The key is read per button when the dialog is built, so AdHelper's key list must
			// already hold at least coinPrices.length entries at that point.
			final String productId = AdHelper.getInstance().getKeys()[i];
			final ShopDialog shop = this;
			buyBtn.setClickListener(new Callback2<Object>() {

				@Override
				public void call(Object data) {
					AdHelper.logEvent("Shop", GameUtils.formatLocale("clickbuy%s",
							new Object[] { productId }));
					AdHelper.fetchAdString(productId, shop.purchaseHandler);
				}
			});
		}

		Image toolBackground = TextureUtils.loadImage("gfx/shop/tools_buy_bg.png");
		toolPanel.addActor(toolBackground);
		toolPanel.setSize(toolBackground.getWidth(), toolBackground.getHeight());
		toolPanel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

		for (int i = 0; i < 4; i++) {
			ButtonActor buyBtn = new ButtonActor("gfx/shop/buy_button.png", 2);
			toolPanel.addActor(buyBtn);
			buyBtn.setPosition(160 + i * 193, 165, Align.center);
			buyBtn.moveBy(0, 20);

			Label priceLabel = GameUtils
					.createNonTouchableLabel(String.valueOf(toolPrices[i]));
			toolPanel.addActor(priceLabel);
			priceLabel.setFontScale(0.7f);
			priceLabel.setPosition(buyBtn.getX() + buyBtn.getWidth() / 2,
					buyBtn.getY() + buyBtn.getHeight() / 2 + 5, Align.center);
			priceLabel.setAlignment(Align.center);

			final ItemType toolType = toolTypes[i];
			final int price = toolPrices[i];
			buyBtn.setClickListener(new Callback2<Object>() {

				@Override
				public void call(Object data) {
					// Tools are paid for in local currency: with 1200 coins a Shield (800) leaves
					// 400 and adds one shield, while a Bomb (1500) only shows the banner. The item
					// is credited and saved before the analytics event is logged.
					if (GameData.getPrimaryData().getIntValue() >= price) {
						GameData.getPrimaryData().decreaseValue(price);

						GameData.getDataByType(toolType).increaseValue(1f);
						GameData.saveGame();
						switch (toolType) {
						case PowerPotion:
							AdHelper.logEvent("Shop", "buypower");
							break;
						case Bomb:
							AdHelper.logEvent("Shop", "buybomb");
							break;
						case Shield:
							AdHelper.logEvent("Shop", "buyshield");
							break;
						case UnHidden:
							AdHelper.logEvent("Shop", "buyhiddenblock");
							break;
						}

					} else {
						GameUtils.showMessageBanner("You need more coins.");
					}
				}
			});
		}

		// Built hidden; showCoinTab() or showToolTab() makes it visible.
		this.setVisible(false);

		adButton = new AdRewardBadge();
		addActor(adButton);
		adButton.setPosition(coinPanel.getX() + 745, coinPanel.getY() + 430,
				Align.center);

		adWatchIcon = TextureUtils.loadImage("gfx/shop/adwatch.png");
		addActor(adWatchIcon);
		adWatchIcon.setVisible(adButton.isVisible());
		adWatchIcon.setPosition(adButton.getX() - 20, adButton.getY()
				+ adButton.getHeight() / 2, Align.right);
		adWatchIcon.moveBy(12, -27);
		// Polls every frame until adButton is hidden, then hides the watch icon and adHint and
		// ends, so they stay hidden even if adButton is shown again.
		adWatchIcon.addAction(new Action() {

			@Override
			public boolean act(float delta) {
				if (!adButton.isVisible()) {
					adWatchIcon.setVisible(false);
					if (adHint != null && adHint.isVisible()) {
						adHint.setVisible(false);
					}
					return true;
				}
				return false;
			}
		});

		ButtonActor close = new ButtonActor("gfx/shop/close_button.png", 2);
		addActor(close);
		close.setPosition(coinPanel.getX() + coinPanel.getWidth(),
				coinPanel.getY() + coinPanel.getHeight(), Align.center);
		close.moveBy(-40, -40);
		close.setClickListener(new Callback2<Object>() {

			@Override
			public void call(Object data) {
				// Closing only hides the dialog, so it stays attached, with its polling actions,
				// for the next showCoinTab() or showToolTab().
				setVisible(false);
				if (closeListener != null) {
					closeListener.call(dialog);
				}
			}
		});

		TextureRegion tabRegion = TextureUtils.loadRegion("gfx/shop/coin_button.png");
		// Each tab texture is split into two side-by-side halves, frames (0,0) and (1,0), which
		// become the ToggleGroup's two images.
		coinTab = new ToggleGroup(new Image(TextureUtils.splitRegion(tabRegion, 2, 1,
				0, 0)), new Image(TextureUtils.splitRegion(tabRegion, 2, 1, 1, 0)));
		tabRegion = TextureUtils.loadRegion("gfx/shop/tools_button.png");
		toolTab = new ToggleGroup(new Image(TextureUtils.splitRegion(tabRegion, 2, 1,
				0, 0)), new Image(TextureUtils.splitRegion(tabRegion, 2, 1, 1, 0)));
		addActor(coinTab);
		addActor(toolTab);

		coinTab.setPosition(coinPanel.getX() + 90, coinPanel.getY() + 380);
		toolTab.setPosition(coinTab.getX() + coinTab.getWidth(), coinTab.getY());

		coinTab.setCallback(new AnimationEndListener() {
			@Override
			public void onAnimationEnd() {
				coinPanel.setVisible(true);
				toolPanel.setVisible(false);

				// With ads disabled, every switch to the coin tab adds a new 55 px strip at the
				// dialog's bottom edge. Its dark backing is 55 px wider than the text, and the
				// strip waits 4 s, fades for 0.5 s and removes itself.
				if (!AdHelper.isAdEnabled()) {
					Group group = new Group();
					Image overlay = TextureUtils.createBlankImage();
					overlay.setColor(Color.BLACK);
					overlay.getColor().a = 0.5f;
					group.addActor(overlay);
					group.setSize(dialog.getWidth(), 55f);

					Label storeLabel = GameUtils.createNonTouchableLabel("Buy any coins will remove AD forever!");
					storeLabel.setFontScale(0.8f);
					group.addActor(storeLabel);
					storeLabel.setAlignment(Align.center);
					storeLabel.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);

					overlay.setSize(storeLabel.getPrefWidth() + 55f, 55);
					overlay.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);

					dialog.addActor(group);

					group.addAction(Actions.sequence(Actions.delay(4),
							Actions.fadeOut(0.5f), Actions.removeActor()));
				}
			}
		});
		toolTab.setCallback(new AnimationEndListener() {
			@Override
			public void onAnimationEnd() {
				coinPanel.setVisible(false);
				toolPanel.setVisible(true);
			}
		});

		Label coinLabel = GameUtils.createSmallBorderedLabel(String
				.valueOf(GameData.getPrimaryData().getIntValue()));
		addActor(coinLabel);
		coinLabel.setPosition(coinPanel.getX() + 185, coinPanel.getY() + 96,
				Align.center);
		coinLabel.setAlignment(Align.center);

		// Compares against the saved coins every frame and rewrites the text only when the value
		// changes, so spending or crediting from anywhere shows up here.
		coinLabel.addAction(new Action() {

			private int shownCoins;

			@Override
			public boolean act(float delta) {
				if (shownCoins != GameData.getPrimaryData().getIntValue()) {
					shownCoins = GameData.getPrimaryData().getIntValue();
					Label label = (Label) target;
					label.setText(String.valueOf(shownCoins));
				}
				return false;
			}
		});

		// The count labels' bottom-right corners start 322 px left of the coin panel's right edge
		// (width − 370 + 48) and 55 px above its bottom, then step 80 px right per tool.
		float toolLabelBase = coinPanel.getX() + coinPanel.getWidth()-370 + 48f;
		float toolLabelY = coinPanel.getY() + 70f-15f;
		for (int i = 0; i < 4; i++) {
			final ItemType toolType = toolTypes[i];
			Label toolLabel = GameUtils.createSmallBorderedLabel("0");
			toolLabel.setAlignment(Align.bottomRight);
			toolLabel.setFontScale(1);
			addActor(toolLabel);
			toolLabel.setPosition(toolLabelBase + i * 80, toolLabelY, Align.bottomRight);
			toolLabel.addAction(new Action() {

				private int shownCount;

				@Override
				public boolean act(float delta) {
					// shownCount starts at 0, so a zero count keeps the initial "0" text without a
					// rewrite.
					if (shownCount != GameData.getDataById(toolType.getItemId()).getIntValue()) {
						shownCount = GameData.getDataById(toolType.getItemId()).getIntValue();
						Label label = (Label) target;
						label.setText(String.valueOf(shownCount));
					}
					return false;
				}
			});
		}

	}

	public void hideAdButton(boolean state) {
		adButton.setVisible(false);
	}

	public void setAdHint(AdRewardBadge adHint) {
		this.adHint = adHint;
	}

	public void setPurchaseHint(Image purchaseHint) {
		this.purchaseHint = purchaseHint;
	}

	public void showCoinTab() {
		this.setVisible(true);
		coinTab.toggle();
	}

	public void showToolTab() {
		this.setVisible(true);
		toolTab.toggle();
	}

	/**
	 * Draws the effect at (x, y) inside parent, and it credits count of itemType and saves as soon
	 * as it is called, not when the animation ends.
	 */
	public static void playRewardEffect(ItemType itemType, int count, Group parent,
			float x, float y) {
		Group rewardGroup = new Group();
		rewardGroup.setTransform(false);
		final Image effects = TextureUtils.loadImage("gfx/menu/menu_effects.png");
		rewardGroup.addActor(effects);
		effects.setPosition(0, 0, Align.center);
		effects.setOrigin(Align.center);
		effects.setScale(2f);
		// The burst spins a full turn every 0.1 s while growing from 2x to 4x over 0.3 s; the
		// endless rotation stops when the group is removed about 1.7 s later.
		effects.addAction(Actions.repeat(RepeatAction.FOREVER,
				Actions.rotateBy(360, 0.1f)));
		effects.addAction(Actions.scaleTo(4, 4, 0.3f));

		Image itemIcon = new Image(AssetPaths.getItemRegion(itemType));
		rewardGroup.addActor(itemIcon);
		itemIcon.setPosition(0, 0, Align.center);
		itemIcon.setOrigin(Align.center);

		itemIcon.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.3f,
				Interpolation.sineIn), Actions.scaleTo(1f, 1f, 0.2f)));

		TextLabel countLabel = GameUtils.createGoldenNumbers();
		countLabel.setText(GameUtils.formatLocale("x%d", count));
		rewardGroup.addActor(countLabel);
		// After centring, itemIcon.getY() is the icon's bottom edge, so the count is centred on
		// that edge, below the icon's middle.
		countLabel.setPosition(0, itemIcon.getY(), Align.center);

		rewardGroup.addAction(Actions.sequence(Actions.delay(1.5f),
				Actions.fadeOut(0.2f), Actions.removeActor()));

		TextureUtils.disableTouch(rewardGroup);

		parent.addActor(rewardGroup);
		rewardGroup.setPosition(x, y);

		GameData.getDataByType(itemType).increaseValue(count);
		GameData.saveGame();
	}
}
