/*
 * Builds the pre-level dialog: a dimmed backdrop, a panel with the current level's stars, a start
 * control that moves to the game screen, a close button and a bouncing gift box. Touching the gift
 * runs an ad step first. With ads enabled it checks whether an ad is ready; otherwise it uses a
 * delayed widget callback. The gift then shakes, its lid lifts with a light burst, and a reward is
 * rolled into GameState.selectedItemType and giftAmount and shown above the box. giftLid's running
 * actions and the opened flag block further touches while the lid animates and after the reward is
 * shown.
 */
package com.lanrario.game.actor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.evvebex.ads.AdHelper;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.screen.GameLayer;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.g.prrb.session.SceneTransition;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.actor.TextLabel;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.listener.TouchFeedbackListener;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.RandomUtil;
import p.sunmes.les.util.TextureUtils;

public final class LevelStartDialog extends Group {
  /**
   * Holds the box and lid so the idle bounce and the scale reset act on both together.
   */
  Group giftGroup;
  Image giftBox;
  Image giftLid;
  /**
   * Set once the reward is shown and never reset, so each dialog shows at most one gift.
   */
  boolean opened;
  /**
   * Weights for weightedIndex, matched in order to the switch cases below: index 0 potion or
   * coins, 1 bomb or coins, 2 shield, 3 unhidden.
   */
  static int[] itemWeights = new int[]{50, 20, 25, 20};

  public LevelStartDialog() {
    TextureUtils.fitToStage(this);
    opened = false;
    Image bg = TextureUtils.createMaskImage();
    bg.setColor(Color.BLACK);
    addActor(bg);
    bg.getColor().a = 0.4f;
    NinePatch boxPatch = new NinePatch(TextureUtils.getRegion("gfx/dialog_box.png"), 30, 30, 30, 30);
    Image box = new Image(boxPatch);
    addActor(box);
    box.setSize(470, 405);
    box.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    NinePatch textPatch = new NinePatch(TextureUtils.getRegion("gfx/txt_box.png"), 25, 25, 25, 25);
    Image textBox = new Image(textPatch);
    addActor(textBox);
    textBox.setSize(340, 255);
    textBox.setPosition(box.getX() + box.getWidth() / 2, box.getY() + box.getHeight() / 2, Align.center);
    textBox.moveBy(0, 20);
    Image start = TextureUtils.createImage("gfx/btn_start.png");
    addActor(start);
    start.setPosition(box.getX() + box.getWidth() / 2, box.getY() + 25, Align.bottom);
    // Lights the first levelStar images and dims the rest; for example, 2 stars lights indices 0
    // and 1 and dims index 2.
    int levelStar = GameData.getSaveData().getLevelStar(GameState.levelIndex);
    Image[] stars = new Image[3];
    for (int i = 0; i < 3; ++i) {
      if (i < levelStar) {
        stars[i] = TextureUtils.createImage("gfx/star_on.png");
      } else {
        stars[i] = TextureUtils.createImage("gfx/xinghui.png");
      }
      addActor(stars[i]);
    }
    // The middle star is centred on the panel's top edge. The side stars are placed 90 units to
    // either side and 15 units lower, then shrunk to 0.8 and tilted 10 degrees outward around
    // their centres.
    stars[1].setPosition(box.getX() + box.getWidth() / 2, box.getY() + box.getHeight() + 5, Align.center);
    stars[0].setPosition(stars[1].getX() + stars[1].getWidth() / 2 - 90, stars[1].getY() + stars[1].getHeight() / 2 - 15, Align.center);
    stars[2].setPosition(stars[1].getX() + stars[1].getWidth() / 2 + 90, stars[0].getY(), Align.bottom);
    stars[0].setOrigin(Align.center);
    stars[2].setOrigin(Align.center);
    stars[0].setScale(0.8f);
    stars[0].setRotation(10f);
    stars[2].setScale(0.8f);
    stars[2].setRotation(-10f);
    giftLid = TextureUtils.createImage("gfx/gift_box_up.png");
    giftBox = TextureUtils.createImage("gfx/gift_box.png");
    giftGroup = new Group();
    addActor(giftGroup);
    giftGroup.setSize(215, 215);
    giftGroup.addActor(giftBox);
    giftGroup.addActor(giftLid);
    // The box is centred horizontally in the 215-by-215 gift group, 5 units above its bottom. The
    // lid rests 80 units above the box's bottom edge.
    giftBox.setPosition(giftGroup.getX() + giftGroup.getWidth() / 2, 5, Align.bottom);
    giftLid.setPosition(giftBox.getX() + giftBox.getWidth() / 2, giftBox.getY() + 80, Align.bottom);
    // The group's bottom centre sits 20 units above the text box's bottom, centred on it.
    giftGroup.setPosition(textBox.getX() + textBox.getWidth() / 2, textBox.getY() + 20, Align.bottom);
    // With a bottom origin, the squash-and-stretch loop below pivots on the gift's base. Each
    // cycle rests 0.8 s, then wobbles through four scales back to 1 over 0.57 s.
    giftGroup.setOrigin(Align.bottom);
    giftGroup.addAction(forever(
            sequence(
                    delay(0.8f),
                    scaleTo(1.1f, 0.9f, 0.2f),
                    scaleTo(0.9f, 1.1f, 0.15f),
                    scaleTo(1.08f, 0.92f, 0.1f),
                    scaleTo(0.95f, 1.05f, 0.06f),
                    scaleTo(1, 1, 0.06f)
            )
    ));

    giftGroup.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Lid actions mean an opening is running, and opened means the reward is already shown;
        // returning false leaves the touch unhandled.
        if (giftLid.hasActions() || opened) {
          return false;
        }
        // With ads enabled, the opening runs only if the check reports true. A null or false
        // answer changes nothing, so the gift can be touched again.
        if (AdHelper.isAdEnabled()) {
          AdHelper.checkAdReady("startLevel", ready -> {
            if (ready != null && ready) {
              // Stops the idle bounce and resets the scale so the shake and lid animation play on
              // an unscaled group.
              giftGroup.clearActions();
              giftGroup.setScale(1);
              // Captures the box's resting spot. The instant jitter offsets add up to zero on both
              // axes, and the final moveTo restores this spot anyway.
              float boxX = giftBox.getX();
              float boxY = giftBox.getY();
              giftBox.addAction(sequence(
                      Actions.moveBy(5, 5), Actions.moveBy(-5, 0), Actions.moveBy(5, -5), Actions.moveBy(-5, 0),
                      Actions.moveBy(5, 5), Actions.moveBy(-10, -10), Actions.moveBy(5, 5), moveTo(boxX, boxY)));
              giftLid.setOrigin(Align.center);
              // The lid sequence runs instant tilts and nudges, the light burst, a 90-unit rise
              // over 0.2 s, the reward roll, then a 0.2 s fade. While it runs,
              // giftLid.hasActions() makes touches fall through.
              giftLid.addAction(sequence(rotateTo(10), Actions.moveBy(-5, -5), rotateTo(-10), Actions.moveBy(10, 10),
                      rotateTo(10), Actions.moveBy(-5, -0), new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                          Image light = TextureUtils.createImage("gfx/menu/menu_effects.png");
                          giftGroup.addActor(light);
                          // An index past the child count moves the lid to the top, so it stays
                          // above the light just added.
                          giftLid.setZIndex(giftGroup.getChildren().size + 1);

                          light.setPosition(80, 87, Align.center);
                          light.moveBy(35, 25);
                          light.setOrigin(Align.center);
                          light.setScale(2);
                          // The spin never ends by itself. The parallel branch scales the light to
                          // 4 over 0.3 s, fades it over the next 0.1 s, then removes it from the
                          // group.
                          light.addAction(forever(Actions.rotateBy(360, 0.1f)));
                          light.addAction(sequence(parallel(
                                  scaleTo(4, 4, 0.3f),
                                  sequence(delay(0.3f), fadeOut(0.1f))),
                                  Actions.removeActor()
                          ));
                        }
                      },
                      Actions.moveBy(0, 90, 0.2f, Interpolation.circleIn), new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                          float rewardIconX = giftGroup.getWidth() / 2;
                          float rewardIconY = giftGroup.getHeight() / 2 + 50;

                          // A roll below 85 out of 100 gives coins; anything else goes to the
                          // weighted item branch.
                          if (RandomUtil.randomFloat(0f, 100f) < 85f) {
                            // 落到金币的概率85%
                            GameState.selectedItemType = ItemType.Coin;
                            // 看完广告后金币范围更高
                            int minValue = 50 + 50;
                            int maxValue = 100 + 40;
                            GameState.giftAmount = RandomUtil.randomInt(minValue, maxValue);
                          } else {
                            // 落到道具的概率15%,道具按照设置的权重分配概率
                            GameState.giftAmount = 1;
                            switch (RandomUtil.weightedIndex(itemWeights)) {
                              case 0 -> {
                                if (GameState.playerStatus != 0) {
                                  GameState.selectedItemType = ItemType.Coin;
                                  GameState.giftAmount = RandomUtil.randomInt(50, 150);
                                } else {
                                  GameState.selectedItemType = ItemType.PowerPotion;
                                }
                              }
                              case 1 -> {
                                if (GameState.playerStatus != 0) {
                                  GameState.selectedItemType = ItemType.Coin;
                                  GameState.giftAmount = RandomUtil.randomInt(50, 150);
                                } else {
                                  GameState.selectedItemType = ItemType.Bomb;
                                }
                              }
                              case 2 -> GameState.selectedItemType = ItemType.Shield;
                              case 3 -> GameState.selectedItemType = ItemType.UnHidden;
                            }
                          }

                          // The reward icon sits 50 units above the group's centre. The count
                          // label is centred on the icon's bottom edge.
                          Image rewardItemImg = new Image(AssetPaths.getItemRegion(GameState.selectedItemType));
                          giftGroup.addActor(rewardItemImg);
                          rewardItemImg.setPosition(rewardIconX, rewardIconY, Align.center);
                          TextLabel amount = GameUtils.createGoldenNumbers();
                          amount.setText(GameUtils.formatLocale("x%d", GameState.giftAmount));
                          giftGroup.addActor(amount);
                          amount.setPosition(rewardItemImg.getX() + rewardItemImg.getWidth() / 2, rewardItemImg.getY(), Align.center);
                          // Locks the gift for the rest of this dialog's life; the reward stays in
                          // GameState.selectedItemType and giftAmount.
                          opened = true;
                        }
                      },
                      fadeOut(0.2f)));
            }
          });
        } else {
          // With ads disabled, the same opening runs in the showDelayedWidget callback. Apart from
          // the coin bounds it matches the ad branch, so changes to the animation or the roll must
          // be made in both.
          AdHelper.showDelayedWidget(0, "startLevel", new Callback() {
            @Override
            public void call() {
              giftGroup.clearActions();
              giftGroup.setScale(1);
              float boxX = giftBox.getX();
              float boxY = giftBox.getY();
              giftBox.addAction(sequence(
                      Actions.moveBy(5, 5), Actions.moveBy(-5, 0), Actions.moveBy(5, -5), Actions.moveBy(-5, 0),
                      Actions.moveBy(5, 5), Actions.moveBy(-10, -10), Actions.moveBy(5, 5), moveTo(boxX, boxY)));
              giftLid.setOrigin(Align.center);
              giftLid.addAction(sequence(rotateTo(10), Actions.moveBy(-5, -5), rotateTo(-10), Actions.moveBy(10, 10),
                      rotateTo(10), Actions.moveBy(-5, -0), new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                          Image light = TextureUtils.createImage("gfx/menu/menu_effects.png");
                          giftGroup.addActor(light);
                          // Keeps the lid above the burst light, as in the ad branch.
                          giftLid.setZIndex(giftGroup.getChildren().size + 1);

                          light.setPosition(80, 87, Align.center);
                          light.moveBy(35, 25);
                          light.setOrigin(Align.center);
                          light.setScale(2);
                          light.addAction(forever(Actions.rotateBy(360, 0.1f)));
                          light.addAction(sequence(parallel(
                                  scaleTo(4, 4, 0.3f),
                                  sequence(delay(0.3f), fadeOut(0.1f))),
                                  Actions.removeActor()
                          ));
                        }
                      },
                      Actions.moveBy(0, 90, 0.2f, Interpolation.circleIn), new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                          float rewardIconX = giftGroup.getWidth() / 2;
                          float rewardIconY = giftGroup.getHeight() / 2 + 50;

                          // The same 85-in-100 split as the ad branch.
                          if (RandomUtil.randomFloat(0f, 100f) < 85f) {
                            // 落到金币的概率85%
                            GameState.selectedItemType = ItemType.Coin;
                            // Coin bounds here are 50 and 100, lower than the ad branch's 100 and
                            // 140.
                            int minValue = 50;
                            int maxValue = 100;
                            GameState.giftAmount = RandomUtil.randomInt(minValue, maxValue);
                          } else {
                            // 落到道具的概率15%,道具按照设置的权重分配概率
                            GameState.giftAmount = 1;
                            // Uses the same weight mapping and playerStatus rule as the ad branch.
                            switch (RandomUtil.weightedIndex(itemWeights)) {
                              case 0 -> {
                                if (GameState.playerStatus != 0) {
                                  GameState.selectedItemType = ItemType.Coin;
                                  GameState.giftAmount = RandomUtil.randomInt(50, 150);
                                } else {
                                  GameState.selectedItemType = ItemType.PowerPotion;
                                }
                              }
                              case 1 -> {
                                if (GameState.playerStatus != 0) {
                                  GameState.selectedItemType = ItemType.Coin;
                                  GameState.giftAmount = RandomUtil.randomInt(50, 150);
                                } else {
                                  GameState.selectedItemType = ItemType.Bomb;
                                }
                              }
                              case 2 -> GameState.selectedItemType = ItemType.Shield;
                              case 3 -> GameState.selectedItemType = ItemType.UnHidden;
                            }
                          }

                          Image rewardItemImg = new Image(AssetPaths.getItemRegion(GameState.selectedItemType));
                          giftGroup.addActor(rewardItemImg);
                          rewardItemImg.setPosition(rewardIconX, rewardIconY, Align.center);
                          TextLabel amount = GameUtils.createGoldenNumbers();
                          amount.setText(GameUtils.formatLocale("x%d", GameState.giftAmount));
                          giftGroup.addActor(amount);
                          amount.setPosition(rewardItemImg.getX() + rewardItemImg.getWidth() / 2, rewardItemImg.getY(), Align.center);
                          // Locks the gift once the reward is shown, as in the ad branch.
                          opened = true;
                        }
                      },
                      fadeOut(0.2f)));
            }
          });
        }
        // The touch is claimed on either branch, even if the ad check later reports not ready.
        return true;
      }
    });

    // 显示ad图标
    Image adSign = TextureUtils.createImage("gfx/ads_sign.png");
    addActor(adSign);
    // The ad sign is added after the gift group, so it draws above it; the next line keeps it out
    // of touch handling.
    adSign.setPosition(textBox.getX() + 45, textBox.getY() + 10);
    TextureUtils.disableTouch(adSign);

    ButtonActor closeButton = new ButtonActor("gfx/shop/close_button.png", 2);
    addActor(closeButton);
    // Centres the close button on the panel's top-right corner, then moves it 10 units inward.
    // Closing only removes the dialog, and any rolled reward stays in GameState.
    closeButton.setPosition(box.getX() + box.getWidth(), box.getY() + box.getHeight(), Align.center);
    closeButton.moveBy(-10, -10);
    closeButton.setClickListener(value -> remove());

    // The start image has no button class. The listener's end callback switches to a new GameLayer
    // through a fade transition.
    start.addListener(new TouchFeedbackListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd() {
        SceneTransition.fadeToScreen(new GameLayer());
      }
    }));
  }
}
