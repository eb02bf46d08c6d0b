/*
 * Builds the scrollable level map: five map images laid side by side plus an overlapping end
 * image, 80 level flags placed from a coordinate table, and a marker image over the current level.
 * Saved star counts decide each flag's look and whether it can be tapped. Tapping an open flag
 * calls startLevel, which saves the scroll offset and opens either the game or a start dialog.
 * When a level has opened since the marker last rested, the marker slides to it. Callbacks
 * attached to actors restore the scroll position, may show a daily reward dialog, and may start a
 * level on their own, driven by GameState flags.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.evvebex.ads.AdHelper;
import com.lanrario.game.actor.AdRewardBadge;
import com.lanrario.game.actor.CoinCounterBar;
import com.lanrario.game.actor.DailyRewardDialog;
import com.lanrario.game.actor.LevelStartDialog;
import com.lanrario.game.actor.ShopDialog;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.g.prrb.session.SceneTransition;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.listener.TouchFeedbackListener;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class LevelSelectScreen extends Group {

    /**
     * Marker image, placed relative to a level group; it either bobs in place or first slides to a
     * newly opened level.
     */
    Image currentLevelFlag;
    /**
     * Horizontal view over the map group; startLevel saves its offset under MapPaneX, and that
     * offset is read back on return from a level.
     */
    ScrollPane mapScroll;
    /**
     * Shop panel, also reachable from CoinCounterBar through a static field; the ad badge action
     * and the purchase hint both call into it.
     */
    ShopDialog sidePanel;
    DailyRewardDialog hintPanel;
    /**
     * Shared by the back button and the back-key handler, so both leave the map the same way.
     */
    Callback toMainMenu = new Callback() {
        @Override
        public void call() {
            SceneTransition.fadeToScreen(new MainMenuScreen());
        }
    };
    /**
     * Index i-1 holds the group for level i; the marker code reads it only after the loop has
     * filled all 80 entries.
     */
    private Group[] levelGroups;


    public LevelSelectScreen() {
        TextureUtils.fitToScreen(this);
        Group mapPanes = new Group();
        // Each pane is placed at the group's current width, and then the width grows by that
        // pane's width, so panes sit end to end: with panes 1000 wide, the third lands at x=2000.
        for (int i = 0; i < 5; i++) {
            Image pane = TextureUtils.createImage(GameUtils.formatLocale("gfx/map/map_0%d.jpg",
                    i + 1));
            mapPanes.addActor(pane);
            pane.setPosition(mapPanes.getWidth(), 0);
            mapPanes.setSize(mapPanes.getWidth() + pane.getWidth(), pane.getHeight());
        }
        Image filler = TextureUtils.createImage("gfx/map/comingsoon.png");
        mapPanes.addActor(filler);
        // The end image overlaps the last pane by 90 px, and the total width grows by its width
        // minus 90, so the scroll range ends at its right edge.
        filler.setPosition(mapPanes.getWidth() - 90, 0);
        mapPanes.setSize(mapPanes.getWidth() + filler.getWidth() - 90, mapPanes.getHeight());

        //level flags
        levelGroups = new Group[80];
        for (int i = 1; i <= 80; i++) {
            // Recorded levels plus one is the first unplayed level: with 12 records, level 13 is
            // open even though it has no stars yet. The value is the same on every pass.
            int nextLevel = GameData.getSaveData().getLevelRecords().size() + 1;
            Group levelGroup = new Group();
            TextureRegion starTextures = TextureUtils.getRegion("gfx/level_select/stars.png");
            int levelStar = GameData.getSaveData().getLevelStar(i);
            boolean isUnlockedLevel = levelStar > 0;
            boolean isMultipleOfTen = i % 10 == 0;
            Image flag;
            // A flag is tappable if its level has stars or is the next one; locked flags get no
            // listener, so taps on them do nothing. Every tenth level uses the boss images.
            if (isUnlockedLevel || i == nextLevel) {
                if (isMultipleOfTen) {
                    flag = TextureUtils.createImage("gfx/map/bossguanka1.png");
                } else {
                    flag = TextureUtils.createImage("gfx/map/guanka1.png");
                }
                // The level number is stored on the flag, so the listener reads which level was
                // tapped from the actor it fired on.
                flag.setUserObject(i);
                flag.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Integer levelIndex = (Integer) event.getListenerActor().getUserObject();
                        startLevel(levelIndex);
                    }
                });
            } else {
                if (isMultipleOfTen) {
                    flag = TextureUtils.createImage("gfx/map/bossguanka2.png");
                } else {
                    flag = TextureUtils.createImage("gfx/map/guanka2.png");
                }
            }
            levelGroup.addActor(flag);
            levelGroup.setSize(flag.getWidth(), flag.getHeight());
            if (isMultipleOfTen) {
                //skip text
            } else {
                Label levelTxt = GameUtils.createNonTouchableLabel(String.valueOf(i));
                levelGroup.addActor(levelTxt);
                levelTxt.setAlignment(Align.center);
                // The number is centred on the flag, 10 px above its middle.
                levelTxt.setPosition(levelGroup.getWidth() / 2, levelGroup.getHeight() / 2 + 10, Align.center);
                levelTxt.setFontScale(0.7f);
            }


            if (levelStar > 0) {
                // levelStar - 1 picks the cell in the star strip, so one star uses cell 0 and
                // three stars use cell 2.
                Image levelStarImage = new Image(TextureUtils.splitRegion(starTextures, 1, 3, 0, levelStar - 1));
                levelGroup.addActor(levelStarImage);
                levelStarImage.setPosition(flag.getX() + flag.getWidth() / 2, flag.getY() + 5, Align.center);
                levelStarImage.setOrigin(Align.center);
                levelStarImage.setScale(0.6f);
                // The star image is drawn above the flag; with touch disabled, taps fall through
                // to the flag.
                TextureUtils.disableTouch(levelStarImage);
            }


            levelGroups[i - 1] = levelGroup;

            mapPanes.addActor(levelGroup);
            // levelPositions stores x,y pairs in one array, so level i reads entries 2(i-1) and
            // 2(i-1)+1: level 3 goes to (133, 353), in map-group coordinates.
            levelGroup.setPosition(levelPositions[(i - 1) << 1], levelPositions[((i - 1) << 1) + 1]);
        }


        // Added after all flags, so it draws above them.
        currentLevelFlag = TextureUtils.createImage("gfx/map/dangqianguanka.png");
        TextureUtils.disableTouch(currentLevelFlag);
        mapPanes.addActor(currentLevelFlag);


        // markerLevel holds the level the marker last stood on. It is clamped to 1..80 before it
        // indexes levelGroups.
        int markerLevel = GameState.markerLevel;
        int nextLevel = GameData.getSaveData().getLevelRecords().size() + 1;
        // nextLevel also indexes levelGroups, so it is capped at 80; with all 80 levels recorded
        // it would otherwise be 81.
        if (nextLevel > 80) {
            nextLevel = 80;
        }
        if (markerLevel > 80) {
            markerLevel = 80;
        }
        if (markerLevel < 1) {
            markerLevel = 1;
        }

        //choose current level
        Group lastLevelGroup = levelGroups[markerLevel - 1];
        // The marker's bottom centre sits at the flag's horizontal middle, 15 px below the flag's
        // top edge.
        currentLevelFlag.setPosition(lastLevelGroup.getX() + lastLevelGroup.getWidth() / 2,
                lastLevelGroup.getY() + (lastLevelGroup.getHeight()) - 15, Align.bottom);
        // A level was unlocked since the marker last rested, so the marker animates from the old
        // flag to the new one. markerLevel is updated at once, so a later visit does not replay
        // the move.
        if (nextLevel > markerLevel) {
            //new level available
            GameState.markerLevel = nextLevel;
            Group currentLevelGroup = levelGroups[nextLevel - 1];
            {
                // A final copy, so the listener can read it after nextLevel changes scope.
                final int targetLevel = nextLevel;
                // The sequence adds an invisible mask, waits 1 s, slides to the new flag over 0.4
                // s, then removes the mask, may start a level, and begins bobbing. The mask is
                // added last to this group, so it sits above every other child during the wait and
                // the slide.
                currentLevelFlag.addAction(Actions
                        .sequence(new AnimationEndListener() {
                                      @Override
                                      public void onAnimationEnd() {
                                          Image mask = TextureUtils.createMask();
                                          mask.getColor().a = 0;
                                          addActor(mask);
                                          mask.setName("TMP_MASK");
                                      }
                                  }, Actions.delay(1),
                                Actions.moveToAligned(currentLevelGroup.getX() + currentLevelGroup.getWidth() / 2,
                                        currentLevelGroup.getY() + (currentLevelGroup.getHeight()) - 15, Align.bottom, 0.4f),
                                new AnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        // The mask is looked up by name because it is local to the
                                        // first listener; the null check covers a mask that is
                                        // already gone.
                                        Actor tmp = findActor("TMP_MASK");
                                        if (tmp != null) {
                                            tmp.remove();
                                        }

                                        // autoStartLevel is cleared before startLevel, so this
                                        // automatic start happens only once per setting.
                                        if (GameState.autoStartLevel) {
                                            GameState.autoStartLevel = false;
                                            startLevel(targetLevel);
                                        }
                                        // An endless loop: up 20 px over 1.5 s, then back down
                                        // over 1.5 s, a 3 s cycle that starts only after the
                                        // slide.
                                        currentLevelFlag.addAction(Actions
                                                .repeat(-1,
                                                        Actions.sequence(
                                                                Actions.moveBy(0, 20, 1.5f),
                                                                Actions.moveBy(0, -20, 1.5f))));

                                    }
                                }));
            }
        } else {
            // No slide is needed here, so an automatic start opens GameState.levelIndex, the level
            // last started, not a new one.
            addActor(SceneTransition.createOneShotActor( new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    if (GameState.autoStartLevel) {
                        GameState.autoStartLevel = false;
                        startLevel(GameState.levelIndex);
                    }
                }
            }));
            currentLevelFlag.addAction(Actions
                    .repeat(-1,
                            Actions.sequence(
                                    Actions.moveBy(0, 20, 1.5f),
                                    Actions.moveBy(0, -20, 1.5f))));
        }

        mapScroll = new ScrollPane(mapPanes);
        addActor(mapScroll);
        mapScroll.setSize(getWidth(), getHeight());
        mapScroll.setFlickScroll(true);
        mapScroll.setOverscroll(false, false);
        // Only horizontal scrolling is allowed, and overscroll is off, so the map stops at its
        // edges.
        mapScroll.setScrollingDisabled(false, true);
        // layout sizes the pane before the offset is set, and updateVisualScroll applies the
        // offset at once instead of easing toward it.
        mapScroll.layout();
        mapScroll.setScrollX(0);
        mapScroll.updateVisualScroll();


        //overlay functional icons
        ButtonActor backBtn = new ButtonActor("gfx/level_select/button_prev.png", 2);
        addActor(backBtn);
        backBtn.setPosition(30, 20);
        backBtn.setClickListener(new Callback2() {
            @Override
            public void call(Object data) {
                toMainMenu.call();
            }
        });
        CoinCounterBar coinBar = new CoinCounterBar();
        addActor(coinBar);
        // The coin bar's top-left corner sits 40 px from the left edge and 30 px below the top.
        coinBar.setPosition(40, getHeight() - 30, Align.top | Align.left);
        //shop
        ButtonActor buttonShop = new ButtonActor("gfx/world_select/button_shop.png", 2);
        Group shopBtnGroup = new Group();
        addActor(shopBtnGroup);
        shopBtnGroup.addActor(buttonShop);
        shopBtnGroup.setSize(buttonShop.getWidth(), buttonShop.getHeight());
        // The shop button sits 40 px to the right of the coin bar, centred on its height. The
        // wrapper group gives a centred origin for the pulse.
        shopBtnGroup.setPosition(coinBar.getX()
                + coinBar.getWidth() + 40, coinBar.getY() + coinBar.getHeight() / 2, Align.left);
        shopBtnGroup.setOrigin(Align.center);
        // Pulses between 1.2x and 0.8x, 0.5 s each way, forever.
        shopBtnGroup.addAction(Actions.repeat(-1, Actions
                .sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(0.8f, 0.8f, 0.5f))));
        final AdRewardBadge adIndicator = new AdRewardBadge();
        addActor(adIndicator);
        adIndicator.setPosition(shopBtnGroup.getX() + shopBtnGroup.getWidth() + 40,
                shopBtnGroup.getY() + shopBtnGroup.getHeight() / 2, Align.left);
        // Polled every frame: it returns false to keep running, and returns true to end after
        // calling hideAdButton(false) once. sidePanel is assigned later in this constructor,
        // before any action can run.
        adIndicator.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (!isVisible()) {
                    sidePanel.hideAdButton(false);
                    return true;

                }
                return false;
            }
        });
        Image tips = TextureUtils.createImage("gfx/ads.png");
        tips.setScale(0.8f);


        // The purchase hint is put on screen only when ads are off, but it is passed to the side
        // panel in every case.
        if (!AdHelper.isAdEnabled()) {
            {
                addActor(tips);
                tips.setPosition(getWidth() - 60, getHeight() + 5, Align.top);
                tips.addListener(new TouchFeedbackListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        sidePanel.showCoinTab();
                    }
                }));
            }
        }

        //side panel
        sidePanel = new ShopDialog();
        addActor(sidePanel);
        // A static link, so each new map screen points the coin bar at its own panel and replaces
        // the previous one.
        CoinCounterBar.shopDialog = sidePanel;
        buttonShop.setClickListener(new Callback2() {
            @Override
            public void call(Object data) {
                sidePanel.showToolTab();
            }
        });
        sidePanel.setAdHint(adIndicator);
        sidePanel.setPurchaseHint(tips);

        // Created every time, but added and built only when a reward is available.
        hintPanel = new DailyRewardDialog();

        SceneTransition.addBackKeyHandler(this, toMainMenu);
        addActor(SceneTransition.createOneShotActor(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (DailyRewardDialog.isRewardAvailable()) {
                    addActor(hintPanel);
                    hintPanel.build();
                }
                // After a level, the saved scroll offset that startLevel stored is restored, falling
                // back to 0 if none was saved. Otherwise the view centres on the marker.
                if (GameState.returnedFromLevel) {
                    Float x = GameData.getSaveData().getRecordFloat("MapPaneX");
                    if (x == null) {
                        x = 0.0f;
                    }
                    mapScroll.setScrollX(x);
                    mapScroll.updateVisualScroll();
                } else {
                    // Puts the marker's left edge at mid-screen: with an 800 px wide view and the
                    // marker at x=2000, the offset is 1600.
                    mapScroll.setScrollX(currentLevelFlag.getX() - getWidth() / 2);
                    mapScroll.updateVisualScroll();
                }

            }


        }));


        AudioManager.getInstance().playMusic(AssetPaths.menuMusic);
        AdHelper.getInstance().hide();
    }

    /**
     * Stores the chosen level and the current scroll offset, then picks a route. Levels 1 to 5
     * always open GameLayer directly. From level 6 up, GameLayer opens directly only when in-game
     * full ads are off, no ad is loaded and ads are disabled; if any of these is true, a
     * LevelStartDialog is added instead. For example, level 12 with ads enabled gets the dialog.
     */
    protected final void startLevel(int levelIndex) {
        GameState.levelIndex = levelIndex;
        // Saved as a string; the map reads it back as a float when returnedFromLevel is set.
        GameData.getSaveData().putRecord("MapPaneX", String.valueOf(mapScroll.getScrollX()));
        if (levelIndex < 6 || (!AdHelper.isInGameFullAdEnabled() && !AdHelper.getInstance().isLoaded() && !AdHelper.isAdEnabled())) {
            SceneTransition.fadeToScreen(new GameLayer());
        } else {
            addActor(new LevelStartDialog());
        }
    }

    /**
     * 80 x,y pairs of flag positions, one pair per level in level order, in map-group coordinates.
     */
    private static final float[] levelPositions = {
            130, 153,
            180, 256,
            133, 353,
            222, 410,
            343, 423,
            463, 401,
            503, 302,
            477, 200,
            551, 122,
            683, 88,
            818, 137,
            870, 209,
            854, 312,
            925, 393,
            1040, 419,
            1156, 401,
            1240, 328,
            1213, 228,
            1204, 126,
            1365, 98,
            1526, 114,
            1656, 186,
            1583, 266,
            1560, 363,
            1687, 408,
            1820, 404,
            1936, 354,
            1883, 271,
            1868, 163,
            1999, 101,
            2174, 98,
            2305, 130,
            2410, 223,
            2363, 345,
            2504, 403,
            2655, 402,
            2790, 338,
            2756, 232,
            2733, 134,
            2903, 106,
            3092, 140,
            3207, 174,
            3312, 232,
            3374, 317,
            3445, 409,
            3578, 421,
            3708, 346,
            3646, 253,
            3505, 241,
            3557, 144,
            3698, 127,
            3839, 148,
            3970, 205,
            3914, 305,
            3980, 388,
            4115, 410,
            4248, 393,
            4315, 315,
            4305, 231,
            4397, 163,
            4528, 164,
            4661, 180,
            4783, 187,
            4862, 250,
            4846, 358,
            4917, 427,
            5039, 425,
            5125, 377,
            5140, 286,
            5175, 194,
            5303, 162,
            5439, 166,
            5551, 207,
            5593, 297,
            5586, 396,
            5693, 437,
            5810, 433,
            5911, 399,
            5956, 307,
            5923, 204
    };
}
