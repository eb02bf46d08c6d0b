/*
 * Lets GameActivity start under Robolectric by replacing two AndroidGraphics methods;
 * GameActivityTest turns it on through the shadows list in its @Config.
 */
package com.bellelio.penguin.run;

import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no EGL: libGDX gets its GL view without the EGL check and render thread. */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    /**
     * Returns a plain view built from the app's context and the given resolution strategy.
     */
    @Implementation
    protected GLSurfaceView20 createGLSurfaceView(AndroidApplicationBase app, ResolutionStrategy strategy) {
        return new GLSurfaceView20(app.getContext(), strategy);
    }

    /**
     * The body is empty, so whatever rendering mode libGDX asks for is ignored.
     */
    @Implementation
    protected void setContinuousRendering(boolean continuous) {
    }
}
