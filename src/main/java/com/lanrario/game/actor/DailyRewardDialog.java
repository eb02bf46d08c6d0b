/*
 * Builds the daily sign-in dialog over a dimmed background: a seven-day reward grid that
 * highlights the latest claimed day and stamps every day up to it. build first checks whether the
 * stored last-reward time falls on today. If it does not, build advances the stored day index in a
 * 1-to-7 cycle and saves the new time and index before any actor is created. The grid then reads
 * the updated index, so the day just claimed also plays its reward effect. isRewardAvailable lets
 * callers test whether a reward is due without building the dialog.
 */
package com.lanrario.game.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.session.GameData;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.actor.TextLabel;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class DailyRewardDialog extends Group {
  /**
   * One row per day, in day order: item id, then amount. Rows are read at day index minus one, so
   * the table must keep exactly seven rows to match the 1-to-7 cycle.
   */
  private static final int[][] rewardTable = new int[][]{
          {ItemType.Coin.getItemId(), 500}, {ItemType.PowerPotion.getItemId(), 1}, {ItemType.Coin.getItemId(), 1200}, {ItemType.Shield.getItemId(), 2},
          {ItemType.UnHidden.getItemId(), 2}, {ItemType.Bomb.getItemId(), 2}, {ItemType.Coin.getItemId(), 2400}};
  /**
   * One image per coin row in rewardTable, used in table order. The table has three coin rows, so
   * adding a coin row needs another path here.
   */
  private static final String[] coinImagePaths = new String[]{"gfx/map/Day-jinbi1.png", "gfx/map/Day-jinbi2.png", "gfx/map/Day-jinbi3.png"};

  public DailyRewardDialog() {
    // Sizes the group to the stage; build centres the box and the grid on this size.
    TextureUtils.fitToStage(this);
  }

  public final void build() {
    Long lastRewardTime = GameData.getSaveData().getRecordLong("DailyRewardLastTime");
    Integer lastRewardIndex = GameData.getSaveData().getRecordInt("DailyRewardLastDayIndex");
    boolean rewardGranted = false;
    int rewardItemId = 0;
    int rewardAmount = 0;
    // A reward is due only when the last reward time is not today. Otherwise the stored index
    // stays as the day already claimed, and nothing is granted.
    if (!GameUtils.isToday(lastRewardTime.longValue())) {
      if (lastRewardIndex == null) {
        lastRewardIndex = 0;
      }
      // Advances the day with wrap-around: a stored 7 becomes 8, which resets to 1. A missing
      // index counts as 0, so the first claim is day 1.
      lastRewardIndex = lastRewardIndex + 1;
      if (lastRewardIndex > 7) {
        lastRewardIndex = 1;
      }
      rewardGranted = true;
      rewardItemId = rewardTable[lastRewardIndex - 1][0];
      rewardAmount = rewardTable[lastRewardIndex - 1][1];
      lastRewardTime = System.currentTimeMillis();
      // Both values are saved as strings, before the dialog's actors are built.
      GameData.getSaveData().putRecord("DailyRewardLastTime", String.valueOf(lastRewardTime));
      GameData.getSaveData().putRecord("DailyRewardLastDayIndex", String.valueOf(lastRewardIndex));
    }

    Image bg = TextureUtils.createMaskImage();
    bg.setColor(Color.BLACK);
    bg.getColor().a = 0.6f;
    addActor(bg);
    NinePatch boxPatch = new NinePatch(TextureUtils.getRegion("gfx/map/Day-di.png"), 78, 70, 85, 75);
    Image box = new Image(boxPatch);
    box.setSize(660, 450);
    addActor(box);
    box.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    ButtonActor closeButton = new ButtonActor("gfx/button_cancel.png", 2);
    addActor(closeButton);
    closeButton.setOrigin(Align.center);
    closeButton.setScale(0.5f);
    // Centres the close button on the box's top-right corner; the moveBy below then pulls it 40
    // units inward on each axis.
    closeButton.setPosition(box.getX() + box.getWidth(), box.getY() + box.getHeight(), Align.center);
    closeButton.setClickListener(value -> remove());
    closeButton.moveBy(-40, -40);
    int coinCount = 0;
    float centerX = getWidth() / 2;
    float bottomHeight = box.getY() + 80;
    for (int i = 1; i <= 7; ++i) {
      ItemType itemType = ItemType.getItemTypeByID(rewardTable[i - 1][0]);
      int count = rewardTable[i - 1][1];
      Image itemImage = null;
      // Coin rows take the next coin image in turn through coinCount. The other listed items use a
      // region split out of their item icon.
      switch (itemType) {
        case Coin -> {
          itemImage = TextureUtils.createImage(coinImagePaths[coinCount++]);
        }
        case Bomb, PowerPotion, Shield, UnHidden -> {
          itemImage = new Image(TextureUtils.splitRegion(TextureUtils.getRegion(AssetPaths.getItemIconPath(itemType)), 2, 1, 0, 0));
        }
      }

      Image bottomBox; // 挂在底部的奖励框
      // lastRewardIndex holds the latest claimed day, whether it was claimed in this build or
      // earlier today, so that slot gets the highlighted frame.
      if (lastRewardIndex != i) {
        bottomBox = TextureUtils.createImage("gfx/map/Day-jianglidi.png");
      } else {
        bottomBox = TextureUtils.createImage("gfx/map/Day-lingqudi.png"); // 选中的框
      }

      addActor(bottomBox); // 准备下方格子
      float boxX; // 设置格子的坐标
      float boxY;
      // Days 1 to 4 form the upper row, one slot height plus 30 above the lower row, and are
      // spread around the centre by i - 2.5 slot widths. Days 5 to 7 form the lower row, offset by
      // i - 6, so day 6 is centred. For example, day 1 sits 1.5 slots left of centre. Each slot
      // width includes a 30-unit gap.
      if (i < 5) {
        boxX = centerX + (i - 2.5f) * (bottomBox.getWidth() + 30);
        boxY = bottomHeight + (bottomBox.getHeight() + 30);
      } else {
        boxX = centerX + (i - 6) * (bottomBox.getWidth() + 30);
        boxY = bottomHeight;
      }
      bottomBox.setPosition(boxX, boxY, Align.bottom);
      addActor(itemImage);
      itemImage.setPosition(bottomBox.getX() + bottomBox.getWidth() / 2, bottomBox.getY() + bottomBox.getHeight() / 2, Align.center);
      Image day = TextureUtils.createImage(GameUtils.formatLocale("gfx/map/Day-%d.png", i));
      addActor(day);
      day.setPosition(bottomBox.getX() + bottomBox.getWidth() / 2, bottomBox.getY() + bottomBox.getHeight(), Align.center);
      day.moveBy(0, -15);
      TextLabel label = new TextLabel();
      // Maps each digit and the letter x to its own image, so the count text below is drawn from
      // those images.
      for (int j = 0; j < 11; ++j) {
        char character = "0123456789x".charAt(j);
        TextureRegion region = TextureUtils.getRegion(GameUtils.formatLocale("gfx/map/%c.png", character));
        label.putGlyph(character, region);
      }

      addActor(label);
      label.setAlignment(Align.center);
      label.setText(GameUtils.formatLocale("x%d", count));
      // Places the count label at the bottom of the slot, 10 units above its lower edge.
      label.setPosition(bottomBox.getX() + bottomBox.getWidth() / 2, bottomBox.getY() + 10 + label.getHeight() / 2, Align.center);
      // Every day up to the latest claimed one gets a done stamp near its top-right corner.
      if (i <= lastRewardIndex) {
        Image complete = TextureUtils.createImage("gfx/map/Day-qiandao.png");
        addActor(complete);
        complete.setPosition(bottomBox.getX() + bottomBox.getWidth(), bottomBox.getY(), Align.center);
        complete.moveBy(-5, 118);
        // The reward effect plays only on the slot claimed in this build, not on a day claimed
        // earlier today.
        if (i == lastRewardIndex && rewardGranted) {
          ItemType type = ItemType.getItemTypeByID(rewardItemId);
          float posX = bottomBox.getX() + bottomBox.getWidth() / 2;
          float posY = bottomBox.getY() + bottomBox.getHeight() / 2;
          ShopDialog.playRewardEffect(type, rewardAmount, this, posX, posY);
        }
      }
    }
  }

  /**
   * Returns true only when a time is stored and it is not today. When no time is stored, it
   * records the current time and saves the game. Every check on that first day then returns false,
   * and a check on a later day returns true.
   */
  public static boolean isRewardAvailable() {
    Long record = GameData.getSaveData().getRecordLong("DailyRewardLastTime");
    if (record == null) {
      Long currentTime = System.currentTimeMillis();
      GameData.getSaveData().putRecord("DailyRewardLastTime", String.valueOf(currentTime));
      GameData.saveGame();
    } else if (!GameUtils.isToday(record.longValue())) {
      return true;
    }
    return false;
  }
}
