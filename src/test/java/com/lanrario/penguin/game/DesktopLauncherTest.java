/*
 * Runs the desktop entry point with Lwjgl3Application construction intercepted, so no window
 * opens, and checks that the configuration it was given caps foreground frames at 60.
 */
package com.lanrario.penguin.game;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mockConstruction;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import java.lang.reflect.Field;
import org.junit.Test;
import org.mockito.MockedConstruction;

public class DesktopLauncherTest {

    /** GameLayer steps the world 1/60 s a frame, so the window draws at most 60 frames a second. */
    @Test
    public void startCapsFramesAtTheWorldStep() throws Exception {
        Object[] config = new Object[1];
        // mockConstruction hands each intercepted constructor's arguments to the lambda; index 1
        // is the configuration, kept in an array because a lambda can't assign a local.
        try (MockedConstruction<Lwjgl3Application> window = mockConstruction(Lwjgl3Application.class,
                (app, context) -> config[0] = context.arguments().get(1))) {
            DesktopLauncher.main(new String[0]);
        }
        Field fps = config[0].getClass().getDeclaredField("foregroundFPS");
        fps.setAccessible(true);
        assertEquals(60, fps.get(config[0]));
    }
}
