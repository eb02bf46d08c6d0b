/*
 * Opens the level select map repeatedly on a cleared stage and finds the daily reward dialog it
 * shows, steering it through the DailyRewardLastTime and DailyRewardLastDayIndex records in the
 * save. The stamp image is written at 7x9 so stamped days can be counted, and restartSave checks
 * that rewards and records reach the file.
 */
package com.lanrario.game.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.screen.LevelSelectScreen;
import com.lanrario.g.prrb.session.GameData;
import org.junit.Test;

public class DailyRewardDialogTest extends UiTestBase {

    private DailyRewardDialog openMap() {
        // Cleared so each call builds the map anew and finds only its own dialog.
        stage.clear();
        LevelSelectScreen screen = new LevelSelectScreen();
        stage.addActor(screen);
        act(0.1f);
        return find(screen, DailyRewardDialog.class);
    }

    @Test
    public void rewardComesOncePerDayIsCreditedSavedAndPastDaysAreStamped() throws Exception {
        loadAudio();
        png("gfx/map/Day-qiandao.png", 7, 9);
        // The first ever look only stores the time.
        assertNull(openMap());
        assertNotNull(GameData.getSaveData().getRecordLong("DailyRewardLastTime"));

        // Two days back, so the next opening counts as a new day.
        long earlier = System.currentTimeMillis() - 48 * 3600 * 1000L;
        GameData.getSaveData().putRecord("DailyRewardLastTime", String.valueOf(earlier));
        GameData.getSaveData().putRecord("DailyRewardLastDayIndex", "3");
        DailyRewardDialog dialog = openMap();
        assertNotNull(dialog);
        // The last index of 3 advances to day 4, so days one to four are stamped; day 4 is
        // expected to credit two shields.
        assertEquals(4, sized(dialog, 7, 9).size());
        restartSave();
        assertEquals(2, GameData.getDataByType(ItemType.Shield).getIntValue());
        assertEquals(4, (int) GameData.getSaveData().getRecordInt("DailyRewardLastDayIndex"));
        assertTrue(GameData.getSaveData().getRecordLong("DailyRewardLastTime") > earlier);
        // The time was just updated, so reopening on the same day offers nothing.
        assertNull(openMap());

        // Day 7 wraps round to day 1, 500 coins.
        GameData.getSaveData().putRecord("DailyRewardLastTime", String.valueOf(earlier));
        GameData.getSaveData().putRecord("DailyRewardLastDayIndex", "7");
        assertEquals(1, sized(openMap(), 7, 9).size());
        // This test's save has gained no coins before, so 500 is day 1's reward alone.
        assertEquals(500, GameData.getPrimaryData().getIntValue());
    }
}
