/*
 * Static helpers that screens call directly, grouped around one shared stage field. That field
 * must be set before showMessageBanner runs, because the method adds to it and reads its size;
 * disposeStage clears it along with the FPS label. Every label factory builds on
 * createNonTouchableLabel, which draws with the font from ResourceManager. All animation factories
 * funnel into the region overload, which cuts frames with TextureUtils.splitRegion and hands the
 * list to a FrameAnimation.
 */
package p.sunmes.les.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import p.sunmes.les.actor.TextLabel;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.ResourceManager;

/**
 * The application's static helpers: the one Stage, the FPS label, formatting, label and
 * animation factories, tinting, parsing, and the achievement, leaderboard and save ids.
 */
public final class GameUtils {
    /** The application's Stage. */
    public static Stage stage;
    /** The FPS label. */
    public static Label fpsLabel;

    /** String.format with a fixed locale, so built asset paths get ASCII digits. */
    public static String formatLocale(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    /** A label in the bordered font at a small default scale. */
    public static Label createSmallBorderedLabel(String text) {
        // Reuses the non-touchable factory, so small labels also pass touches through; a 0.5 scale
        // halves the font's drawn size.
        Label label = createNonTouchableLabel(text);
        label.setFontScale(0.5f);
        return label;
    }

    /** A label in the bordered font that lets touches through. */
    public static Label createNonTouchableLabel(String text) {
        // Each label gets its own new LabelStyle, while all of them draw with the font object held
        // by ResourceManager.
        Label label = new Label(text, new Label.LabelStyle(ResourceManager.getInstance().getFont(), Color.WHITE));
        label.setTouchable(Touchable.disabled);
        return label;
    }

    /** Shows a message in the middle of the stage that fades out and removes itself. */
    public static void showMessageBanner(String message) {
        Label label = createNonTouchableLabel(message);
        label.setFontScale(0.6f);
        // pack sizes the label to its text at the 0.6 scale, and setPosition with Align.center
        // needs that size to put the label's middle at the stage centre.
        label.pack();
        stage.addActor(label);
        label.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        // The banner stays fully visible for 1.5 s and then fades for 0.5 s, so it removes itself
        // 2 s after being shown.
        label.addAction(Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0.5f), Actions.removeActor()));
    }

    /** Frames 0 to last, inclusive, of a one-row sheet of cols columns. */
    public static FrameAnimation createAnimation(String path, int cols, int last, float frameDuration) {
        // The path overloads fetch through TextureUtils.getRegion, which also applies the current
        // texture filter.
        return createAnimation(TextureUtils.getRegion(path), cols, last, frameDuration);
    }

    /** Frames from to to, inclusive, of a cols x rows sheet, counted row by row. */
    public static FrameAnimation createAnimation(String path, int cols, int rows, int from, int to, float frameDuration) {
        return createAnimation(TextureUtils.getRegion(path), cols, rows, from, to, frameDuration);
    }

    public static FrameAnimation createAnimation(TextureRegion region, int cols, int last, float frameDuration) {
        // A single-row sheet always starts at frame 0, so it yields last + 1 frames.
        return createAnimation(region, cols, 1, 0, last, frameDuration);
    }

    public static FrameAnimation createAnimation(TextureRegion region, int cols, int rows, int from, int to, float frameDuration) {
        List<TextureRegion> frames = new ArrayList<>();
        // Frame i sits at column i % cols and row i / cols; for cols 4 and frames 3 to 5 that
        // gives (3,0), (0,1) and (1,1).
        for (int i = from; i <= to; i++)
            frames.add(TextureUtils.splitRegion(region, cols, rows, i % cols, i / cols));
        FrameAnimation animation = new FrameAnimation();
        animation.setFrames(frames, frameDuration);
        return animation;
    }

    /** Tints a group's children, which a group's own colour does not reach. */
    public static void tintGroup(Group group, Color color) {
        group.setColor(color);
        // Only direct children are tinted; children of a child group keep their colours.
        for (Actor child : group.getChildren()) child.setColor(color);
    }

    public static void tintGroup(Group group, float r, float g, float b, float alpha) {
        // Builds one new Color per call from the four components.
        tintGroup(group, new Color(r, g, b, alpha));
    }

    public static float parseFloat(String s, float def) {
        try {
            // Catching RuntimeException covers both a null string, which fails at trim, and text
            // that is not a number, so null, blank or "1,5" all return def, while " 2.5 " gives
            // 2.5.
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static long parseLong(String s, long def) {
        try {
            // Same rule: " 42 " gives 42, while "4.2" or a value beyond the long range gives def.
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static int parseInt(String s, int def) {
        try {
            // Values outside the int range, such as 3000000000, return def instead of wrapping
            // around.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** True when the time falls on today's calendar day. */
    public static boolean isToday(long millis) {
        // Both calendars use the default time zone, so "today" is the device's local day.
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        // Year and day-of-year must both match, because the day number alone would also match the
        // same date a year earlier.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** Image-glyph number label for scores. */
    public static TextLabel createScoreNumbers() {
        // Scores use the same glyph images as the golden numbers.
        return createGoldenNumbers();
    }

    /** Image-glyph label for the digits and 'x', as in "x500". */
    public static TextLabel createGoldenNumbers() {
        TextLabel label = new TextLabel();
        // One image per character for these eleven characters; any other character in the label's
        // text has no glyph registered here.
        for (char c : "0123456789x".toCharArray())
            label.putGlyph(c, TextureUtils.getRegion(formatLocale("gfx/map/%c.png", c)));
        return label;
    }

    /** Releases the Stage and the FPS label. */
    public static void disposeStage() {
        // The null check lets this run again after the stage is gone; both fields are cleared
        // either way, so stage must be assigned again before the next banner.
        if (stage != null) stage.dispose();
        stage = null;
        fpsLabel = null;
    }

    /* Achievement, leaderboard and save ids. */

    public static String achievementLevel20() { return "id.a"; }
    /**
     * Each id getter returns a string literal, so repeated calls give the same interned String.
     */
    public static String achievementLevel40() { return "id.b"; }
    public static String achievementLevel60() { return "id.c"; }
    public static String achievementLevel80() { return "id.d"; }
    public static String achievementBossLevel10() { return "id.e"; }
    public static String achievementBossLevel20() { return "id.f"; }
    public static String achievementBossLevel30() { return "id.g"; }
    public static String achievementBossLevel40() { return "id.h"; }
    public static String achievementBossLevel50() { return "id.i"; }
    public static String achievementBossLevel60() { return "id.j"; }
    public static String achievementBossLevel70() { return "id.k"; }
    public static String achievementLastLevel() { return "id.l"; }
    public static String achievementBossLevel80() { return "id.m"; }
    public static String achievementCoins100() { return "id.n"; }
    public static String achievementCoins1000() { return "id.o"; }
    public static String achievementCoins10000() { return "id.p"; }
    public static String achievementKills10() { return "id.q"; }
    public static String achievementKills100() { return "id.r"; }
    public static String achievementKills1000() { return "id.s"; }
    public static String achievementKills5000() { return "id.t"; }
    public static String achievementBonusLevels5() { return "id.v"; }
    public static String achievementBonusLevels10() { return "id.w"; }
    public static String achievementBonusLevels25() { return "id.x"; }
    public static String achievementBonusLevels50() { return "id.y"; }
    public static String achievementBonusLevels100() { return "id.z"; }
    public static String leaderboardTotalLevelScore() { return "id.A"; }
    public static String leaderboardPlayCount() { return "id.B"; }
    public static String leaderboardTotalCoins() { return "id.C"; }
    public static String leaderboardTotalKills() { return "id.D"; }
    public static String leaderboardTotalBlocks() { return "id.E"; }
    public static String leaderboardLevel() { return "id.F"; }
    public static String leaderboardTotalBonusLevels() { return "id.G"; }
}
