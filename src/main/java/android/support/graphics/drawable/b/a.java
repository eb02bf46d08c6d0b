package android.support.graphics.drawable.b;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import p.sunmes.les.actor.TextLabel;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.ResourceManager;
import p.sunmes.les.util.TextureUtils;

/**
 * The application's static helpers: the one Stage, the FPS label, formatting, label and
 * animation factories, tinting, parsing, and the achievement, leaderboard and save ids.
 */
public final class a {
    /** The application's Stage. */
    public static Stage a_3;
    /** The FPS label. */
    public static Label b_3;

    /** String.format with a fixed locale, so built asset paths get ASCII digits. */
    public static String a(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    /** A label in the bordered font at a small default scale. */
    public static Label a(String text) {
        Label label = c(text);
        label.setFontScale(0.5f);
        return label;
    }

    /** A label in the bordered font that lets touches through. */
    public static Label c(String text) {
        Label label = new Label(text, new Label.LabelStyle(ResourceManager.getInstance().getFont(), Color.WHITE));
        label.setTouchable(Touchable.disabled);
        return label;
    }

    /** Frames 0 to last, inclusive, of a one-row sheet of cols columns. */
    public static FrameAnimation a(String path, int cols, int last, float frameDuration) {
        return a(TextureUtils.getRegion(path), cols, last, frameDuration);
    }

    /** Frames from to to, inclusive, of a cols x rows sheet, counted row by row. */
    public static FrameAnimation a(String path, int cols, int rows, int from, int to, float frameDuration) {
        return a(TextureUtils.getRegion(path), cols, rows, from, to, frameDuration);
    }

    public static FrameAnimation a(TextureRegion region, int cols, int last, float frameDuration) {
        return a(region, cols, 1, 0, last, frameDuration);
    }

    public static FrameAnimation a(TextureRegion region, int cols, int rows, int from, int to, float frameDuration) {
        List<TextureRegion> frames = new ArrayList<>();
        for (int i = from; i <= to; i++)
            frames.add(TextureUtils.splitRegion(region, cols, rows, i % cols, i / cols));
        FrameAnimation animation = new FrameAnimation();
        animation.setFrames(frames, frameDuration);
        return animation;
    }

    /** Tints a group's children, which a group's own colour does not reach. */
    public static void a(Group group, Color color) {
        group.setColor(color);
        for (Actor child : group.getChildren()) child.setColor(color);
    }

    public static void a(Group group, float r, float g, float b, float alpha) {
        a(group, new Color(r, g, b, alpha));
    }

    public static float a(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static long a(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static int b(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** True when the time falls on today's calendar day. */
    public static boolean a(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** Image-glyph number label for scores. */
    public static TextLabel H() {
        return I();
    }

    /** Image-glyph label for the digits and 'x', as in "x500". */
    public static TextLabel I() {
        TextLabel label = new TextLabel();
        for (char c : "0123456789x".toCharArray())
            label.putGlyph(c, TextureUtils.getRegion(a("gfx/map/%c.png", new Object[]{c})));
        return label;
    }

    /** Releases the Stage and the FPS label. */
    public static void K() {
        if (a_3 != null) a_3.dispose();
        a_3 = null;
        b_3 = null;
    }

    /* Achievement, leaderboard and save ids. */

    public static String a() { return "id.a"; }
    public static String b() { return "id.b"; }
    public static String c() { return "id.c"; }
    public static String d() { return "id.d"; }
    public static String e() { return "id.e"; }
    public static String f() { return "id.f"; }
    public static String g() { return "id.g"; }
    public static String h() { return "id.h"; }
    public static String i() { return "id.i"; }
    public static String j() { return "id.j"; }
    public static String k() { return "id.k"; }
    public static String l() { return "id.l"; }
    public static String m() { return "id.m"; }
    public static String n() { return "id.n"; }
    public static String o() { return "id.o"; }
    public static String p() { return "id.p"; }
    public static String q() { return "id.q"; }
    public static String r() { return "id.r"; }
    public static String s() { return "id.s"; }
    public static String t() { return "id.t"; }
    public static String v() { return "id.v"; }
    public static String w() { return "id.w"; }
    public static String x() { return "id.x"; }
    public static String y() { return "id.y"; }
    public static String z() { return "id.z"; }
    public static String A() { return "id.A"; }
    public static String B() { return "id.B"; }
    public static String C() { return "id.C"; }
    public static String D() { return "id.D"; }
    public static String E() { return "id.E"; }
    public static String F() { return "id.F"; }
    public static String G() { return "id.G"; }
}
