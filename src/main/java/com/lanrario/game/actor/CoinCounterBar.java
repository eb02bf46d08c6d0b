/*
 * Shows the player's coin total on a bar, with a coin icon at the left and a plus button at the
 * right that opens the coin tab of a shared shop dialog. Each frame, act compares the cached total
 * with the stored value and rewrites the label only when they differ. After layout, every child is
 * shifted by one offset so the coin icon's lower-left corner sits at the group origin.
 */
package com.lanrario.game.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.session.GameData;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class CoinCounterBar extends Group {
  private int displayedCoins = 0;
  private Label coinLabel;
  /**
   * This is assigned from outside the class. The plus button does nothing while it is null or not
   * added to any parent.
   */
  public static ShopDialog shopDialog;

  public CoinCounterBar() {
    Image progress = TextureUtils.createImage("gfx/world_select/world_progress.png");
    addActor(progress);
    Image coin = TextureUtils.createImage(AssetPaths.getIconPath(1));
    addActor(coin);
    coin.setPosition(progress.getX(), progress.getY() + progress.getHeight() / 2, Align.center);
    ButtonActor addButton = new ButtonActor("gfx/world_select/button_add.png", 2);
    addActor(addButton);
    addButton.setPosition(progress.getX() + progress.getWidth(), progress.getY() + progress.getHeight() / 2, Align.center);
    addButton.setClickListener(value -> {
      if (shopDialog != null && shopDialog.getParent() != null) {
        shopDialog.showCoinTab();
      }
    });
    coinLabel = GameUtils.createSmallBorderedLabel("0123456789");
    addActor(this.coinLabel);
    coinLabel.setAlignment(Align.center);
    coinLabel.setPosition(progress.getX() + progress.getWidth() / 2, progress.getY() + progress.getHeight() / 2 + 3, Align.center);
    // Fills the label before the size below is taken, so the first frame already shows the stored
    // total.
    refreshCount();
    // The width runs from the coin's left edge to the button's right edge. The coin is centred on
    // the bar's left edge, so its x lies left of the bar and the width includes that overhang.
    setSize(addButton.getX() + addButton.getWidth() - coin.getX(), Math.max(coin.getHeight(), addButton.getHeight()));
    // Negating the coin's position and moving every child by it puts the coin at 0,0, so the size
    // set above covers the children from the origin.
    float pivotX = -coin.getX();
    float pivotY = -coin.getY();
    coin.moveBy(pivotX, pivotY);
    progress.moveBy(pivotX, pivotY);
    addButton.moveBy(pivotX, pivotY);
    coinLabel.moveBy(pivotX, pivotY);
  }

  @Override
  public final void act(float delta) {
    super.act(delta);
    // Polling keeps the label in step with coin changes made anywhere, without a callback. For
    // example, a cached 120 against a stored 220 relabels to 220 on this frame.
    if (displayedCoins != GameData.getPrimaryData().getIntValue()) {
      refreshCount();
    }
  }

  private void refreshCount() {
    displayedCoins = GameData.getPrimaryData().getIntValue();
    coinLabel.setText(String.valueOf(displayedCoins));
  }
}
