/*
 * Builds a free-ad badge: a button with a glow that spins endlessly behind it. Clicking logs the
 * click and asks whether a rewarded video is ready. If it is, a 100-coin reward effect plays on
 * the parent, and the badge hides either way. When ads are disabled, the badge starts hidden.
 */
package com.lanrario.game.actor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.evvebex.ads.AdHelper;
import com.lanrario.g.prrb.data.ItemType;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.util.TextureUtils;

public final class AdRewardBadge extends Group {
  public AdRewardBadge() {
    Image light = TextureUtils.createImage("gfx/world_select/world_light.png");
    addActor(light);
    ButtonActor adButton = new ButtonActor("gfx/world_select/button_freead.png", 2);
    addActor(adButton);
    // The group takes the button's size so the glow can be centred on it.
    setSize(adButton.getWidth(), adButton.getHeight());
    light.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    light.setOrigin(Align.center);
    light.addAction(forever(Actions.rotateBy(-90, 0.5f)));
    // The glow is added first, so it draws under the button, and it is kept out of touch handling.
    TextureUtils.disableTouch(light);
    adButton.setClickListener(value -> {
      AdHelper.logVideoClick("ADButton");
      AdHelper.checkAdReady(">>", ready -> {
        if (ready != null && ready) {
          // The effect is added to the parent, so the badge centre is given in the parent's
          // coordinates.
          ShopDialog.playRewardEffect(ItemType.Coin, 100, getParent(), getX() + getWidth() / 2, getY() + getHeight() / 2);
          AdHelper.logEvent("ADButton", "onRewardedVideoAdClosed");
        }
        setVisible(false);
      });
    });
    if (!AdHelper.isAdEnabled()) {
      setVisible(false);
    }
  }
}
