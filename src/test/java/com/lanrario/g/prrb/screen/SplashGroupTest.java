/*
 * Boots the real GameScreen and ticks its stage until the AssetManager reports that loading is
 * done. It then checks that the atlas, the font and every String path in AssetPaths are loaded,
 * and that the named logo region is backed by a texture other than the white one. ResourceManager
 * is disposed before and after, so assets from other tests are neither seen nor left behind.
 */
package com.lanrario.g.prrb.screen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.penguin.game.GameScreen;
import java.lang.reflect.Field;
import org.junit.Test;
import p.sunmes.les.asset.ResourceManager;
import p.sunmes.les.util.GameUtils;
import testutil.GdxTest;

public class SplashGroupTest {
    @Test
    public void splashLoadsAtlasFontsMusicAndSoundsFromResource() throws Exception {
        GdxTest.start();
        ResourceManager.dispose();
        new GameScreen().create();
        ResourceManager rm = ResourceManager.getInstance();
        AssetManager assets = rm.getAssets();
        // Stops once loading is done, before the splash's closing delay opens the main menu.
        for (int i = 0; i < 5000 && !assets.isFinished(); i++) {
            GameUtils.stage.act(0.05f);
            // The sleep gives asynchronous loading time to advance between ticks, and 5000 ticks
            // cap the wait.
            Thread.sleep(1);
        }
        assertTrue(assets.isLoaded(ResourceManager.atlasPath, TextureAtlas.class));
        assertNotNull(rm.getFont());
        // Reflection covers every public String constant, so a path added to AssetPaths is checked
        // without changing the test; the field name becomes the failure message.
        for (Field f : AssetPaths.class.getFields())
            if (f.getType() == String.class) assertTrue(f.getName(), assets.isLoaded((String) f.get(null)));
        assertNotSame(rm.getWhiteTexture(), rm.getRegion("kuyou-logo.png").getTexture());
        ResourceManager.dispose();
    }
}
