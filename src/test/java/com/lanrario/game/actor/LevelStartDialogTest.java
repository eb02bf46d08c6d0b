/*
 * Shows the level start dialog for level 7 with two stars saved, opens its gift and starts the
 * level. Marker sizes pick out the star and start images, the gift result is read from GameState,
 * and the start button's effect is counted as a mocked GameLayer construction.
 */
package com.lanrario.game.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.screen.GameLayer;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import org.junit.Test;

public class LevelStartDialogTest extends UiTestBase {

    @Test
    public void giftOpensOnceIntoTheGiftFieldsAndStartOpensTheLevel() throws Exception {
        loadAudio();
        png("gfx/star_on.png", 11, 11);
        png("gfx/btn_start.png", 19, 7);
        GameState.levelIndex = 7;
        GameData.getSaveData().setLevelStar(7, 2);
        LevelStartDialog dialog = new LevelStartDialog();
        stage.addActor(dialog);
        // Two saved stars give two 11x11 star images.
        assertEquals(2, sized(dialog, 11, 11).size());

        tap(dialog.giftGroup);
        act(2);
        ItemType gift = GameState.selectedItemType;
        int count = GameState.giftAmount;
        assertNotNull(gift);
        // A coin gift is 50 to 150 coins inclusive; any other item comes as a single one.
        assertTrue(gift == ItemType.Coin ? count >= 50 && count <= 150 : count == 1);
        assertTrue(dialog.opened);
        int children = dialog.giftGroup.getChildren().size;
        // A second tap on the opened gift must add no actors.
        tap(dialog.giftGroup);
        act(2);
        assertEquals(children, dialog.giftGroup.getChildren().size);
        tap(sized(dialog, 19, 7).get(0));
        // Start builds exactly one GameLayer.
        assertEquals(1, levels.constructed().size());
    }
}
