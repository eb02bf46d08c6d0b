package android.support.graphics.drawable.ui;

import android.support.graphics.drawable.b.a;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import p.sunmes.les.actor.TextLabel;

/**
 * Readable names for part of b.a.
 */
public final class GameUi {
    public static Label createNonTouchableLabel(String text) {
        return a.c(text);
    }

    public static Label createSmallBorderedLabel(String text) {
        return a.a(text);
    }

    public static TextLabel createGoldenNumbers() {
        return a.I();
    }

    public static String formatLocale(String format, Object... args) {
        return a.a(format, args);
    }

    /** Shows a message in the middle of the stage that fades out and removes itself. */
    public static void showMessageBanner(String message) {
        Label label = a.c(message);
        label.setFontScale(0.6f);
        label.pack();
        a.a_3.addActor(label);
        label.setPosition(a.a_3.getWidth() / 2, a.a_3.getHeight() / 2, Align.center);
        label.addAction(Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0.5f), Actions.removeActor()));
    }
}
