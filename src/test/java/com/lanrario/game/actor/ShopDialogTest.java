/*
 * Tests the shop dialog's tool and coin tabs against the save. Tools are paid from the primary
 * count and added as items, while coin packs go through a mocked AdControl whose fetchString
 * answers at once. Both background images are written at 880x420, and restartSave before each
 * check confirms that the purchase reached the file.
 */
package com.lanrario.game.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evvebex.ads.AdControl;
import com.evvebex.ads.AdHelper;
import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.session.GameData;
import java.util.List;
import org.junit.Test;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.callback.Callback2;

public class ShopDialogTest extends UiTestBase {

    private ShopDialog shop() throws Exception {
        loadAudio();
        png("gfx/shop/coin_buy_bg.png", 880, 420);
        png("gfx/shop/tools_buy_bg.png", 880, 420);
        ShopDialog shop = new ShopDialog();
        stage.addActor(shop);
        return shop;
    }

    /**
     * The banner is found by its text, and null means it never showed.
     */
    private Label banner() {
        for (Label label : findAll(stage.getRoot(), Label.class))
            if (label.getText().toString().equals("You need more coins.")) return label;
        return null;
    }

    @Test
    public void buyingAToolTakesThePriceAddsTheItemAndSavesOrAsksForCoins() throws Exception {
        // 1000 coins; the first tool costs 800, leaving 200 and one PowerPotion.
        GameData.getPrimaryData().setValue(1000);
        ShopDialog shop = shop();
        shop.showToolTab();
        List<ButtonActor> buy = findAll(shop.toolPanel, ButtonActor.class);
        assertEquals(4, buy.size());
        tap(buy.get(0));
        restartSave();
        assertEquals(200, GameData.getPrimaryData().getIntValue());
        assertEquals(1, GameData.getDataByType(ItemType.PowerPotion).getIntValue());

        // The second tool costs more than the 200 left, so the banner shows and neither the coins
        // nor the bombs change.
        tap(buy.get(1));
        assertNotNull(banner());
        assertEquals(200, GameData.getPrimaryData().getIntValue());
        assertEquals(0, GameData.getDataByType(ItemType.Bomb).getIntValue());
    }

    @Test
    public void coinPacksAreBoughtThroughFetchAdString() throws Exception {
        AdControl ads = mock(AdControl.class);
        // Four product keys, one for each coin pack button.
        when(ads.getKeys()).thenReturn(new String[] {"p1", "p2", "p3", "p4"});
        doAnswer(i -> {
            ((Callback2<String>) i.getArgument(1)).call(i.getArgument(0));
            return null;
        }).when(ads).fetchString(anyString(), any());
        AdHelper.setInstance(ads);
        ShopDialog shop = shop();
        Image hint = new Image();
        shop.setPurchaseHint(hint);
        shop.showCoinTab();
        // The third pack must add 6500 to a save with no coins and hide the purchase hint.
        tap(findAll(shop.coinPanel, ButtonActor.class).get(2));
        restartSave();
        assertEquals(6500, GameData.getPrimaryData().getIntValue());
        assertFalse(hint.isVisible());
    }
}
