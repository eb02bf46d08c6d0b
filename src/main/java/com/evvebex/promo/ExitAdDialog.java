/*
 * Builds the exit prompt as a screen-sized group: it picks a package and loads its full-size ad
 * image. With an image, it lays out the ad above a row of three buttons; without one, it queues an
 * app exit. Tapping the ad records a click for that package and opens its store page for the
 * running platform. While the prompt is up it holds the input processor, and close() hands input
 * back to GameUtils.stage and detaches the group. The buttons react only when this group sits on
 * GameUtils.stage, since touches are forwarded there.
 */
package com.evvebex.promo;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.evvebex.ads.AdHelper;
import com.evvebex.oldad.AdConstants;
import com.evvebex.oldad.AdImageLoader;
import com.evvebex.oldad.AdPrefs;
import com.evvebex.oldad.AdType;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.listener.TouchFeedbackListener;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

/**
 * Full-screen exit prompt showing a full-size ad with Yes, More and Cancel buttons. While it is
 * shown it is the input processor: Back or Escape only close it, and touches are passed to the stage. If
 * no ad image loads, it quits the app without asking.
 */
public final class ExitAdDialog extends Group implements InputProcessor {

    /**
     * The constructor stores packageId and channel before any listener is built, because the ad's
     * click handler reads them when it fires.
     */
    public ExitAdDialog(String channel) {
        this.channel = channel;
        TextureUtils.setScreenSize(this);
        Image background = TextureUtils.createBlankImage();
        background.setColor(Color.BLACK);
        // Only the black backdrop is sized to the group, and it is added first so every later
        // actor draws over it.
        background.setSize(getWidth(), getHeight());
        addActor(background);
        // A null adTexture decides the branch below, and in that case no prompt is shown at all.
        packageId = AdPrefs.selectPackage(true);
        adTexture = AdImageLoader.getTextureRegion(packageId, AdType.fullAd);

        if (adTexture != null) {

            // 广告内容
            adImage = new Image(adTexture);

            adImage.addListener(new TouchFeedbackListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    // The click key joins the package name and its app id with no separator, and
                    // channel is passed through as given.
                    AdPrefs.recordClick(packageId + AdPrefs.getAppId(packageId), AdType.fullAd, channel);

                    // iOS opens the store by numeric app id and Android by package name, while any
                    // other platform falls back to the web store page for the package.
                    if (Gdx.app.getType() == Application.ApplicationType.iOS)
                        Gdx.net.openURI("itms-apps://itunes.apple.com/app/id" + AdPrefs.getAppId(packageId));
                    else if (Gdx.app.getType() == Application.ApplicationType.Android)
                        Gdx.net.openURI("market://details?id=" + packageId);
                    else
                        Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + packageId);
                }
            }));

            addActor(adImage);
            Image exitTitle = TextureUtils.createImage("ad/exit.png");
            addActor(exitTitle);
            // Align.top pins the title's top edge to the group's top, centered horizontally.
            exitTitle.setPosition(getWidth() / 2.0F, getHeight(), Align.top);

            // 更多游戏
            moreButton = TextureUtils.createImage("ad/more-anniu.png");
            addActor(moreButton);
            // More is placed first, 15 units up, because Yes and Cancel read its X, Y, width and
            // height to place themselves.
            moreButton.setPosition(getWidth() / 2.0F, 15.0F, Align.bottom);
            moreButton.addListener(new TouchFeedbackListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    AdHelper.openAppUrl();
                }
            }));

            // 继续退出游戏
            yesButton = TextureUtils.createImage("ad/yes-anniu.png");
            addActor(yesButton);
            // Align.left puts Yes's left edge at x and its vertical center on More's center line,
            // so Yes ends 30 units left of More. For example, More at x 300 and Yes 120 wide gives
            // x 150.
            yesButton.setPosition(moreButton.getX() - yesButton.getWidth() - 30.0F, moreButton.getY() + moreButton.getHeight() / 2.0F, Align.left);
            yesButton.addListener(new TouchFeedbackListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    ExitAdDialog.exitApp();
                }
            }));

            // 快去闯关
            cancelButton = TextureUtils.createImage("ad/cancel-anniu.png");
            addActor(cancelButton);
            // Cancel mirrors Yes: its left edge sits 30 units right of More's right edge, on the
            // same center line.
            cancelButton.setPosition(moreButton.getX() + moreButton.getWidth() + 30.0F, moreButton.getY() + moreButton.getHeight() / 2.0F, Align.left);
            cancelButton.addListener(new TouchFeedbackListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    close();
                }
            }));

            if (adImage != null) {
                // With the origin at the bottom center, scaling grows the image up and sideways
                // from the point set by setPosition, so it stays centered above the buttons.
                adImage.setOrigin(Align.bottom);
                // Orientation 1 fits the width with 40 units of margin per side. For example, a
                // 720-wide group and a 640-wide image give scale (720 - 80) / 640 = 1.0.
                if (AdConstants.orientation == 1) {
                    adImage.setScale((getWidth() - 80) / adImage.getWidth());
                    adImage.setPosition(getWidth() / 2.0F, moreButton.getY() + moreButton.getHeight() + 25.0F, Align.bottom);
                } else {
                    // Otherwise the height between the buttons and the title sets the scale. A
                    // 720-high group, 100-high title, and 80-high More at y 15 give 515 /
                    // imageHeight.
                    adImage.setScale((getHeight() - exitTitle.getHeight() - moreButton.getHeight() - moreButton.getY() - 10) / adImage.getHeight());
                    adImage.setPosition(getWidth() / 2.0F, moreButton.getY() + moreButton.getHeight() + 10.0F, Align.bottom);
                }
            }

            // From here keys go only to keyDown and touches are forwarded to the stage, until
            // close() restores the stage as processor.
            Gdx.input.setInputProcessor(this);
        } else {
            adImage = null;
            // With no image, the input processor is left unchanged and the exit runs from an
            // action on this group, so it fires only once the group is on a stage and acting.
            background.setVisible(false);
            addAction(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    exitApp();
                }
            });
        }

    }

    /**
     * Static so both the Yes listener and the no-ad action can call it, and nothing here asks for
     * confirmation.
     */
    public static void exitApp() {
        Gdx.app.exit();
    }

    /**
     * Input goes back to the stage through an action queued on it, then this group detaches. Closing
     * never exits the app; only Yes or the no-ad path do.
     */
    public void close() {
        // The restore is queued on the stage, not on this group, because the next line detaches
        // this group and its own actions would no longer run.
        GameUtils.stage.addAction(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                Gdx.input.setInputProcessor(GameUtils.stage);
            }
        });
        this.remove();
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean handled = false;
        // Back and Escape are consumed and only close the dialog. Other keys are reported
        // unhandled and reach nothing else, since this is the sole processor.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE)
        {
            handled = true;
            close();
        }

        return handled;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches are forwarded unchanged to the shared stage, which hit-tests them against the
        // dialog's buttons.
        return GameUtils.stage.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return GameUtils.stage.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return GameUtils.stage.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Mouse moves and scrolls are not forwarded, so the stage receives none while the dialog
        // holds input.
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * The constructor overwrites both before any listener reads them.
     */
    String packageId = "";
    String channel = "";
    private Image yesButton;
    private Image cancelButton;
    private Image moreButton;

    /**
     * adTexture stays null when no image loaded, and adImage is null in that case too.
     */
    private TextureRegion adTexture;
    private Image adImage;
}
