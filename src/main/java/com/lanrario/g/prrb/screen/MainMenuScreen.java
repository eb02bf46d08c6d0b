/*
 * Builds the main menu: a background, a play button that fades to the level map, music and sound
 * switches, a back-key exit dialog, a more-games link on platforms other than iOS, and up to three
 * promo icons. A callback attached last decides what happens on entry. When ads are disabled and
 * the static promptShown is still false, it may show a home full ad and put off game-services
 * sign-in until that ad closes; on every other path it signs in at once unless sign-in has already
 * started. Sign-in reports back to achievementSubmitter, which submits the play count only on the
 * first run.
 */
package com.lanrario.g.prrb.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.evvebex.ads.AdHelper;
import com.evvebex.promo.ExitAdDialog;
import com.evvebex.promo.FullAdOverlay;
import com.evvebex.promo.IconAdSet;
import com.evvebex.services.GameServices;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.g.prrb.session.SceneTransition;
import com.lanrario.g.prrb.ui.ButtonListener;
import com.lanrario.g.prrb.util.SoundSettings;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.ToggleButton;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.listener.TouchFeedbackListener;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class MainMenuScreen extends Group {
    /**
     * Holds whatever the back key should close, either the exit dialog or the home full ad.
     */
    Actor exitDialog;
    /**
     * Static, so the full-ad prompt is tried at most once across all menu instances while the
     * class stays loaded.
     */
    public static boolean promptShown = false;
    /**
     * Runs when sign-in reports back; the argument is ignored. firstRun is cleared first, so only
     * the first call can submit, and only if signed in. It sends the saved achievement value for
     * the play-count leaderboard key.
     */
    protected Callback2<Boolean> achievementSubmitter = new Callback2() {
        @Override
        public void call(Object val) {
            if (GameState.firstRun) {
                GameState.firstRun = false;
                if (GameServices.getInstance().isSignedIn()) {
                    int playCounts = GameData.getSaveData().getAchievementValue(GameUtils
                            .leaderboardPlayCount());
                    GameServices.getInstance().submitScore(GameUtils.leaderboardPlayCount(),
                            playCounts);
                }
            }
        }
    };
    /**
     * Used as the full ad's close listener, so sign-in waits until the ad is dismissed.
     */
    private Callback2<FullAdOverlay> adCloseListener;


    public MainMenuScreen() {
        adCloseListener = new Callback2<FullAdOverlay>() {
            @Override
            public void call(FullAdOverlay data) {
                // The signInStarted guard, repeated at every sign-in site, keeps signIn to one call
                // while the flag stays true.
                if (!GameState.signInStarted) {
                    GameState.signInStarted = true;
                    GameServices.getInstance().signIn(achievementSubmitter);
                }
            }
        };
        TextureUtils.fitToScreen(this);
        Image bg = TextureUtils.createImage("gfx/background.png");
        addActor(bg);

        Image playBtn = TextureUtils.createImage("gfx/menu/play_big.png");
        addActor(playBtn);
        playBtn.setPosition(getWidth() / 2, getHeight() / 4, Align.center);
        playBtn.setOrigin(Align.center);
        playBtn.setScale(0.9f);
        playBtn.addListener(new ButtonListener(new Callback() {
            @Override
            public void call() {
                SceneTransition.fadeToScreen(new LevelSelectScreen());
            }
        }, 1, 0.9f));
        // Returns false so this listener does not claim the touch. It only plays the click and
        // leaves the press itself to ButtonListener.
        playBtn.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playSound(AssetPaths.click);
                return false;
            }
        });

        ToggleButton musicToggle = SoundSettings.createMusicSwitch();
        addActor(musicToggle);
        musicToggle.setPosition(getWidth() - 20, getHeight() - 20, Align.right | Align.top);
        ToggleButton soundFxToggle = SoundSettings.createSoundSwitch();
        addActor(soundFxToggle);
        // The sound switch sits 10 px to the left of the music switch, with their bottoms aligned.
        soundFxToggle.setPosition(musicToggle.getX() - 10, musicToggle.getY(), Align.right | Align.bottom);

        SceneTransition.addBackKeyHandler(this, new Callback() {
            @Override
            public void call() {
                // The back key toggles the exit dialog. A visible dialog is closed, and otherwise
                // a new one is added to the stage.
                if (exitDialog != null && exitDialog.getParent() != null) {
                    exitDialog.remove();
                    exitDialog = null;
                } else {
                    ExitAdDialog adConfirm = new ExitAdDialog("ExitGame");
                    // Added to the shared stage rather than this group.
                    GameUtils.stage.addActor(adConfirm);
                    exitDialog = adConfirm;
                }
            }
        });
        // Clearing returnedFromLevel makes LevelSelectScreen centre on the marker rather than restore the
        // saved scroll offset.
        GameState.returnedFromLevel = false;
        // Copies the saved player status into session state each time the menu is built.
        GameState.playerStatus = GameData.getSaveData().playerStatus;
        AdHelper.getInstance().hide();
        AudioManager.getInstance().playMusic(AssetPaths.menuMusic);

        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            Image more = TextureUtils.createImage("gfx/moregame.png");
            addActor(more);
            more.setPosition(0, getHeight(), Align.left | Align.top);
            more.addListener(new TouchFeedbackListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    AdHelper.openAppUrl();
                }
            }));
        }

        // Up to three promo icons are stacked at the right edge: upperIcon above centerIcon and
        // lowerIcon below it, 10 px apart. Any missing icon is skipped.
        if (AdHelper.isHomeIconAdEnabled()) {
            IconAdSet promoConfig = new IconAdSet("main");
            Image centerIcon = promoConfig.getIcon1();
            if (centerIcon != null) {
                centerIcon.setOrigin(Align.center);
                centerIcon.setScale(0.8f);
                Image bg1 = TextureUtils.createImage("gfx/guangkaoicon-di.png");
                addActor(bg1);
                bg1.setPosition(getWidth() - 15, getHeight() / 2, Align.right);
                addActor(centerIcon);
                // Each icon is centred on its background, 1.5 px above the background's middle.
                centerIcon.setPosition(bg1.getX() + bg1.getWidth() / 2, bg1.getY() + bg1.getHeight() / 2 + 1.5f, Align.center);
            }
            Image upperIcon = promoConfig.getIcon2();
            if (upperIcon != null) {
                upperIcon.setOrigin(Align.center);
                upperIcon.setScale(0.8f);
                Image bg2 = TextureUtils.createImage("gfx/guangkaoicon-di.png");
                addActor(bg2);
                // With a screen 480 high and backgrounds 100 high, the vertical centres land at
                // y=350 for the upper icon, 240 for the centre one and 130 for the lower one.
                bg2.setPosition(getWidth() - 15, getHeight() / 2 + 10 + bg2.getHeight(), Align.right);
                addActor(upperIcon);
                upperIcon.setPosition(bg2.getX() + bg2.getWidth() / 2, bg2.getY() + bg2.getHeight() / 2 + 1.5f, Align.center);
            }
            Image lowerIcon = promoConfig.getIcon3();
            if (lowerIcon != null) {
                lowerIcon.setOrigin(Align.center);
                lowerIcon.setScale(0.8f);
                Image bg3 = TextureUtils.createImage("gfx/guangkaoicon-di.png");
                addActor(bg3);
                bg3.setPosition(getWidth() - 15, getHeight() / 2 - 10 - bg3.getHeight(), Align.right);
                addActor(lowerIcon);
                lowerIcon.setPosition(bg3.getX() + bg3.getWidth() / 2, bg3.getY() + bg3.getHeight() / 2 + 1.5f, Align.center);

                // Only the lower icon gets the glow animation and the new-game label. Both draw
                // above the icon with touch disabled, so taps still reach it.
                FrameAnimation bgLight = GameUtils.createAnimation("gfx/guangxiao.png", 6, 5, 0.08f);
                bgLight.setPosition(bg3.getX() + bg3.getWidth() / 2, bg3.getY() + bg3.getHeight() / 2);
                addActor(bgLight);
                TextureUtils.disableTouch(bgLight);


                Image tips = TextureUtils.createImage("gfx/newgame-zi.png");
                addActor(tips);
                tips.setPosition(bg3.getX() + bg3.getWidth(), bg3.getY(), Align.center);
                // The label's centre starts at the background's lower-right corner, then moves 20
                // px left and 20 px up.
                tips.moveBy(-20, 20);
                TextureUtils.disableTouch(tips);
            }
        }


        addActor(SceneTransition.createOneShotActor(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // If ads are enabled, or the prompt has already run once, the ad is skipped and
                // sign-in starts.
                if (AdHelper.isAdEnabled() || promptShown) {
                    if (!GameState.signInStarted) {
                        GameState.signInStarted = true;
                        GameServices.getInstance().signIn(achievementSubmitter);
                    }
                } else {
                    promptShown = true;
                    // A player with stars on level 1 counts as having finished a round; only these
                    // players are offered the home full ad.
                    boolean hasFinishedRound = GameData.getSaveData().getLevelStar(1) > 0;
                    if (hasFinishedRound) {
                        //chose ad type
                        FullAdOverlay adConfirm = AdHelper.showHomeFullAd();
                        exitDialog = adConfirm;
                        if (adConfirm != null && !adConfirm.isAdLoaded()) {
                            adConfirm.remove();
                            exitDialog = null;
                            if (!GameState.signInStarted) {
                                GameState.signInStarted = true;
                                GameServices.getInstance().signIn(achievementSubmitter);
                            }
                        } else {
                            if (adConfirm != null) {
                                adConfirm.setCloseListener(adCloseListener);
                            } else {
                                if (!GameState.signInStarted) {
                                    GameState.signInStarted = true;
                                    GameServices.getInstance().signIn(achievementSubmitter);

                                }
                            }
                        }
                    } else {
                        if (!GameState.signInStarted) {
                            GameState.signInStarted = true;
                            GameServices.getInstance().signIn(achievementSubmitter);
                        }
                    }
                }


            }
        }));
    }


}
