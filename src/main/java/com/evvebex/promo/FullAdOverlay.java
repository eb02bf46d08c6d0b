/*
 * Shows a full-screen ad for one selected package over a dark backdrop, with a close button in the
 * top-left corner. Tapping the ad records a click, opens the store page for the running platform,
 * then closes; the close button and Back or Escape only close. close() calls an optional listener,
 * queues a stage action that hands input back to GameUtils.stage, and detaches the group. When no
 * image loads, nothing is shown and close() is queued instead, so callers can check isAdLoaded()
 * and still get the close callback.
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
import com.badlogic.gdx.utils.Scaling;
import com.evvebex.oldad.AdImageLoader;
import com.evvebex.oldad.AdPrefs;
import com.evvebex.oldad.AdType;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.listener.TouchFeedbackListener;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

public final class FullAdOverlay extends Group implements InputProcessor {

    public FullAdOverlay(String channel) {
        this.channel = channel;
        TextureUtils.setScreenSize(this);
        Image background = TextureUtils.createBlankImage();
        background.setColor(Color.DARK_GRAY);
        addActor(background);
        packageId = AdPrefs.selectPackage(true);
        adTexture = AdImageLoader.getTextureRegion(packageId, AdType.fullAd);
        if (adTexture != null) {
            adImage = new Image(adTexture);
            adImage.setPosition(0.0F, 0.0F);
            // Scaling.fit keeps the image's aspect ratio inside the screen-sized bounds set below.
            adImage.setScaling(Scaling.fit);
            adImage.addListener(new TouchFeedbackListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    AdPrefs.recordClick(packageId + AdPrefs.getAppId(packageId), AdType.fullAd, channel);

                    if (Gdx.app.getType() == Application.ApplicationType.iOS)
                        Gdx.net.openURI("itms-apps://itunes.apple.com/app/id" + AdPrefs.getAppId(packageId));
                    else if (Gdx.app.getType() == Application.ApplicationType.Android)
                        Gdx.net.openURI("market://details?id=" + packageId);
                    else
                        Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + packageId);

                    // Closing after the store opens means one tap on the ad both counts a click
                    // and dismisses the overlay.
                    close();
                }
            }));
            adImage.setSize(getWidth(), getHeight());
            addActor(adImage);
            closeButton = TextureUtils.createImage("ad/adclose.png");
            // y is the group height minus the button height, so the button's top edge meets the
            // group's top at x 0.
            closeButton.setPosition(0.0F, getHeight() - closeButton.getHeight());
            closeButton.addListener(new TouchFeedbackListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    close();
                }
            }));
            addActor(closeButton);
            Gdx.input.setInputProcessor(this);
        } else {
            adImage = null;
            background.setVisible(false);
            // The close runs from an action, so a listener set with setCloseListener right after
            // construction is still called once the group is on a stage and acting.
            addAction(new AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    close();
                }
            });
        }
    }

    public void close() {
        // The listener runs first, while the group is still attached and before input moves back
        // to the stage.
        if (closeListener != null) closeListener.call(this);
        // Queued on the stage rather than this group, which is removed on the next line and would
        // no longer run its actions.
        GameUtils.stage.addAction(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                Gdx.input.setInputProcessor(GameUtils.stage);
            }
        });
        this.remove();
    }

    public void setCloseListener(Callback2<FullAdOverlay> closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * False means the no-ad path ran and the overlay will close itself without showing anything.
     */
    public boolean isAdLoaded() {
        return adImage != null;
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean handled = false;
        // Back and Escape close only the overlay and are consumed, while other keys go unhandled.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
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
        // The ad and close button receive touches only through the shared stage, so the overlay
        // must be on GameUtils.stage.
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
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    private Callback2<FullAdOverlay> closeListener;
    String packageId = "";
    String channel = "";
    private Image closeButton;
    private TextureRegion adTexture;
    private Image adImage;
}
