/*
 * Builds the revive dialog with both listeners logging into one list, taps the two marked offers
 * and checks what they report. The 3x17 offer must then be gone from the old dialog and from a new
 * one, so its used state outlives the dialog; UiTestBase resets GameState.reviveAdUsed before each
 * test.
 */
package com.lanrario.game.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ReviveDialogTest extends UiTestBase {
    private final List<Object> reports = new ArrayList<>();

    private ReviveDialog dialog() throws Exception {
        loadAudio();
        png("gfx/lvse-anniu.png", 17, 3);
        png("gfx/huangse-anniu.png", 3, 17);
        ReviveDialog dialog = new ReviveDialog();
        stage.addActor(dialog);
        dialog.closeListener = d -> reports.add(d);
        dialog.reviveListener = paid -> reports.add(paid);
        return dialog;
    }

    @Test
    public void coinsAndTheFreeOfferReportTheirRevive() throws Exception {
        ReviveDialog dialog = dialog();
        // The countdown is running while the offers are tapped.
        dialog.startCountdown();
        tap(sized(dialog, 17, 3).get(0));
        tap(sized(dialog, 3, 17).get(0));
        // The 17x3 offer reports false and the 3x17 offer reports true, and closeListener never
        // fires.
        assertEquals(List.of(false, true), reports);
        // The free offer is used once per level, so the next dialog has none.
        Group again = dialog();
        assertTrue(sized(again, 3, 17).isEmpty());
        assertTrue(sized(dialog, 3, 17).isEmpty());
    }
}
