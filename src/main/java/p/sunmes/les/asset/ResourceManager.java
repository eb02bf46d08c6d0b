/*
 * Owns one AssetManager, two fonts, a white texture and a list of extra Disposables, and hands out
 * TextureRegions by key. getRegion tries the packed atlas first, then a loose texture it loads on
 * the spot. For files that do not exist, it falls back to the white texture. Options read in the
 * constructor (fonts, sizes, the Desktop resolver) take effect only when getInstance builds the
 * instance, while atlasPreload, useDesktopPath and the paths are read on each call. dispose
 * releases all of it and drops both singletons.
 */
package p.sunmes.les.asset;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import p.sunmes.les.util.DebugLog;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;

/**
 * used for load assets from different path;
 * note: a file must be put in the right path.
 */

public final class ResourceManager {

    /* Options */
    //atlasPath .atlas file path
    public static String atlasPath = "PAK/pack.png.atlas";
    public static String fontPath = "font/DroidSansFallback.ttf";
    // base folder for Desktop paths
    public static String resourceDir = "resources";

    // default resolver
    public static FileHandleResolver resolver = new FileHandleResolver() {
        // Routes every AssetManager lookup through resolveFile; this resolver is installed only on
        // Desktop, in the constructor.
        @Override
        public final FileHandle resolve(String path) {
            return ResourceManager.resolveFile(path);
        }
    };


    // for texturePacker
    public static boolean atlasPreload = true;

    // for using hierarchal path
    public static boolean useDesktopPath = false;
    // print the resolved path
    public static boolean logDesktopPaths = true;

    // for font
    public static boolean useFreeType = true;
    private static boolean useBitmapFallback = true;

    // warn on missing resources
    private static boolean logMissingResources = true;

    /**
     * Point sizes, read once when the FreeType fonts are generated in the constructor.
     */
    public static  int fontSize = 24, borderFontSize = 24;
    private static ResourceManager instance;

    /* AssetManager, handles loading */
    private AssetManager assets = new AssetManager();
    private PolygonSpriteBatch batch = new PolygonSpriteBatch();
    /**
     * A 32x32 opaque white texture that getRegion returns as the fallback region for missing
     * files.
     */
    private Texture whiteTexture;

    private BitmapFont borderFont,font;
    private FreeTypeFontGenerator fontGenerator;
    private TextureAtlas atlas = null;

    /**
     * Keys found missing once, so later getRegion calls skip both the file check and the warning.
     */
    private Set<String> missingResources = new HashSet<>();
    /**
     * Atlas regions by name, built on the first getRegion call after the atlas has finished
     * loading.
     */
    private Map<String,TextureAtlas.AtlasRegion> atlasRegions;
    private List<Disposable> disposables = new ArrayList<>();
    private Map<String, Disposable> namedDisposables = new HashMap<>();

    /**
     * Must run after the application has started, since it reads Gdx.app and creates GL textures
     * and a batch.
     */
    public ResourceManager() {
        /* setup Desktop loading */
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            /* use the custom resolver on Desktop */
            assets.dispose();
            // The default manager made by the field initializer is released before being replaced.
            assets = new AssetManager(resolver);
        }

        if (useFreeType) {
            initFontGenerator();
            // Initialize borderFont
            if (borderFont == null) {
                FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
                parameter.color = Color.WHITE;
                parameter.borderWidth = 1f;
                parameter.size = borderFontSize;
                parameter.borderColor = Color.BLACK;
                parameter.minFilter = Texture.TextureFilter.Linear;
                parameter.magFilter = Texture.TextureFilter.Linear;
                // Incremental fonts render new glyphs from fontGenerator on demand, so the
                // generator stays in its field rather than being released here.
                parameter.incremental = true;
                borderFont = fontGenerator.generateFont(parameter);
            }
            // Initialize font
            initFontGenerator();
            if (font == null) {
                FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
                parameter.color = Color.WHITE;
                parameter.size = fontSize;
                parameter.minFilter = Texture.TextureFilter.Linear;
                parameter.magFilter = Texture.TextureFilter.Linear;
                parameter.incremental = true;
                font = fontGenerator.generateFont(parameter);
            }
        } else if (useBitmapFallback) {
            // One default BitmapFont serves as both font and borderFont, filtered with
            // TextureUtils.filter.
            BitmapFont font = new BitmapFont();
            font.getRegion().getTexture().setFilter(TextureUtils.filter, TextureUtils.filter);
            borderFont = font;
            this.font = font;
            track(font);
        }

        //other
        Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        whiteTexture = new Texture(pixmap);
        pixmap.dispose();
    }

    /* register disposable */
    public final void track(Disposable disposable) {
        // Duplicates are found by equals and skipped, so each object appears in the list once
        // however often it is tracked.
        if (!disposables.contains(disposable)) disposables.add(disposable);
    }

    /* named register. you can find it by getDisposable later. */
    public final boolean register(String tag, Disposable disposable) {
        // A tag already in use returns false and keeps the existing object; a new tag is stored
        // and also tracked, so dispose releases it.
        if (namedDisposables.containsKey(tag))
            return false;
        else {
            namedDisposables.put(tag, disposable);
            track(disposable);
            return true;
        }
    }

    /* find named Disposable, can be null */
    public final Disposable getDisposable(String tag) {
        return namedDisposables.get(tag);
    }

    /* file resolver */
    public static FileHandle resolveFile(String name) {
        // On Desktop with useDesktopPath, the name goes under resourceDir as a plain file path, so
        // "img/a.png" becomes "resources/img/a.png", and its absolute path is logged. Without
        // useDesktopPath, the Desktop case falls through to default and uses an internal file, as
        // on other platforms.
        switch (Gdx.app.getType()) {
            case Desktop:
                if (useDesktopPath) {
                    FileHandle fileHandle = new FileHandle(GameUtils.formatLocale("%s/%s", resourceDir, name));
                    if (logDesktopPaths)
                        DebugLog.log(fileHandle.file().getAbsolutePath());
                    return fileHandle;
                }
            default:
                return Gdx.files.internal(name);
        }
    }

    public final FreeTypeFontGenerator getFontGenerator() {
        return fontGenerator;
    }

    public final Texture getWhiteTexture() {
        return whiteTexture;
    }

    private void initFontGenerator() {
        if (fontGenerator == null) fontGenerator = new FreeTypeFontGenerator(resolveFile(fontPath));
    }


    public final void loadAtlas() {
        // Only queues the atlas; it becomes usable once the AssetManager finishes loading, which
        // getRegion checks before touching it.
        if (!atlasPreload) {
            DebugLog.log("Not AllIn mode.Pass load textureAtlas...");
        } else if (!assets.isLoaded(atlasPath, TextureAtlas.class))
            assets.load(atlasPath, TextureAtlas.class);
        else DebugLog.log("Atlas already loaded!");
    }

    /* queue music files for loading */
    public final void loadMusic(List<String> paths) {
        // Queues only paths that are not yet loaded; AudioManager can fetch them once the
        // AssetManager has finished loading.
        for (String path : paths)
            if (!assets.isLoaded(path, Music.class))
                assets.load(path, Music.class);
    }

    /* queue sound files for loading */
    public final void loadSounds(List<String> paths) {
        for (String path : paths)
            if (!assets.isLoaded(path, Sound.class))
                assets.load(path, Sound.class);
    }


    public final AssetManager getAssets() {
        return assets;
    }

    public final TextureRegion getRegion(String key) {
        /* check whether into TexturePacker */
        if (atlasPreload) {
            // The region map is built once; until the atlas finishes loading, this block is
            // skipped and keys go to the loose-texture path below.
            if (atlas == null && atlasPreload && assets.isLoaded(atlasPath)) {
                atlas = assets.get(atlasPath, TextureAtlas.class);
                atlasRegions = new HashMap<>();
                for (TextureAtlas.AtlasRegion region : atlas.getRegions())
                    atlasRegions.put(region.name, region);
            }
            if (atlas != null) {
                /* strip the file extension from the key */
                int i = key.lastIndexOf('.');
                // The key is cut at its last dot, so "ui/btn.png" is looked up as "ui/btn"; a key
                // whose only dot is at index 0 is used whole.
                String name = i > 0 ? key.substring(0, i) : key;
                /* copy a region */
                TextureAtlas.AtlasRegion region = atlasRegions.get(name);
                // A new TextureRegion is returned, so callers can flip or resize it without
                // changing the atlas region.
                if (region != null) return new TextureRegion(region);
            }

        }

        // Keys not found in the atlas are treated as loose textures. A loaded one is wrapped, a
        // known missing one gets the white texture, and a missing file is warned about once and
        // recorded.
        if (assets.isLoaded(key)) {
            /* already loaded return directly */
            return new TextureRegion(assets.get(key, Texture.class));
        } else if (missingResources.contains(key)) {
            /* known missing, use the white texture */
            return new TextureRegion(whiteTexture);
        } else if (!resolveFile(key).exists()) {
            if (logMissingResources)
                TextureUtils.logWarning("Resource[" + key + "] not found!");
            this.missingResources.add(key);
            return new TextureRegion(whiteTexture);
        } else {
            /* not loaded ready for load */
            assets.load(key, Texture.class);
            // Loads synchronously: finishLoadingAsset blocks until this one texture is ready, so
            // the caller gets a region straight away.
            assets.finishLoadingAsset(key);
            return new TextureRegion(assets.get(key, Texture.class));
        }
    }

    /**
     * Returns the bordered font; under the bitmap fallback it is the same object as font.
     */
    public final BitmapFont getFont() {
        return borderFont;
    }


    public static ResourceManager getInstance() {
        if (ResourceManager.instance == null) {
            ResourceManager.instance = new ResourceManager();
        }
        return ResourceManager.instance;
    }

    /**
     * Releases everything and clears the instance, so the next getInstance() builds a fresh one
     * that rereads the static options. AudioManager's instance goes too, as its cached Sound and
     * Music were released with the assets.
     */
    public static void dispose() {
        // Does nothing when no instance exists; the built-in resources are released first, then
        // every tracked Disposable, and the collections are emptied.
        if (ResourceManager.instance != null) {
            ResourceManager manager = ResourceManager.instance;
            manager.whiteTexture.dispose();
            manager.assets.dispose();
            manager.batch.dispose();
            if (manager.fontGenerator != null) manager.fontGenerator.dispose();
            if (manager.borderFont != null) manager.borderFont.dispose();
            if (manager.font != null) manager.font.dispose();
            for (Disposable disposable : manager.disposables)
                disposable.dispose();
            manager.disposables.clear();
            manager.namedDisposables.clear();
            manager.missingResources.clear();
            ResourceManager.instance = null;
            AudioManager.instance = null;
        }
    }

}
