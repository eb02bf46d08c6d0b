/*
 * Tests call start before any libGDX use; the first call builds a headless application, swaps
 * Gdx.gl for a mock, wraps Gdx.app and Gdx.graphics in spies and initialises Box2D, and every
 * later call returns at once.
 */
package testutil;

import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.box2d.Box2D;
import java.nio.IntBuffer;

/**
 * Boots libGDX headless once per JVM: GL20 is a Mockito mock whose shaders compile and link,
 * Gdx.app reports Desktop and the screen is the 995x576 world, so ResourceManager resolves assets under resource/ as the game does.
 */
public final class GdxTest {
    private static boolean started;

    private GdxTest() {
    }

    public static synchronized void start() {
        if (started) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate tells the headless backend never to call render, so the empty listener
        // only supplies the Gdx globals.
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        // Every GL call gets this one answer: shader and program queries write 1 only for compile
        // and link status, errors read 0 and framebuffers report complete, so setup checks pass.
        GL20 gl = mock(GL20.class, invocation -> {
            String name = invocation.getMethod().getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = invocation.getArgument(1);
                ((IntBuffer) invocation.getArgument(2)).put(0,
                        pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            if (name.equals("glGetError")) return 0;
            if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            Class<?> type = invocation.getMethod().getReturnType();
            // Any other int result, such as a new texture or shader handle, is 1 rather than 0,
            // which GL reserves for no object.
            if (type == int.class) return 1;
            if (type == boolean.class) return false;
            if (type == String.class) return "";
            return null;
        });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        // A spy keeps the headless app working yet lets tests verify its calls, as EngineTest does
        // with log.
        Application app = spy(Gdx.app);
        doReturn(Application.ApplicationType.Desktop).when(app).getType();
        Gdx.app = app;
        Graphics graphics = spy(Gdx.graphics);
        doReturn(995).when(graphics).getWidth();
        doReturn(576).when(graphics).getHeight();
        Gdx.graphics = graphics;
        Box2D.init();
        started = true;
    }
}
