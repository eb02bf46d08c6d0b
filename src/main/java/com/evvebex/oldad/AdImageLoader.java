/*
 * Keeps ad images in a hidden folder under local storage, one file per package name and ad type,
 * and turns them into cached TextureRegions. Files arrive either from a background HTTP download
 * or from a copy of a bundled asset. Both paths record the caller's version number in AdPrefs
 * under the given key only after the file is written. isCached and getTextureRegion look first in
 * the static textureCache, keyed by the full file path, and then fall back to the file on disk.
 */
package com.evvebex.oldad;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import p.sunmes.les.asset.ResourceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public final class AdImageLoader {

    /**
     * Keyed by the full path from getCachePath, so the same package has separate entries for each
     * ad type.
     */
    public static HashMap<String, TextureRegion> textureCache = new HashMap<String, TextureRegion>();

    private static String getCachePath(String pkgName, AdType type) {
        String localStoragePath = Gdx.files.getLocalStoragePath() + "/.examplegamedata/";
        return localStoragePath + getFileName(pkgName, type);
    }

    /**
     * Example: package a.b.c gives a_b_c.png, or a_b_c_full_ followed by AdConstants.fullAdSuffix
     * and .jpg for a full ad, so changing that suffix points full ads at new file names. A null
     * package gives an empty name.
     */
    public static String getFileName(String pkgName, AdType type) {
        String fileName;
        if (pkgName == null) {
            fileName = "";
        } else {
            if (type == AdType.fullAd) {
                return pkgName.replace(".", "_") + "_full_" + AdConstants.fullAdSuffix + ".jpg";
            }
            return pkgName.replace(".", "_") + ".png";
        }
        return fileName;
    }


    /**
     * A memoized region counts as cached even if its file is gone. Otherwise the file must exist
     * and be non-empty, so a zero-length leftover reads as missing.
     */
    public static boolean isCached(String pkgName, AdType type) {
        boolean cached;
        String cachePath = getCachePath(pkgName, type);
        if (textureCache.containsKey(cachePath)) {
            cached = true;
        } else {
            File file = new File(cachePath);
            if (!file.exists() || file.length() <= 0) {
                cached = false;
            } else {
                cached = true;
            }
        }
        return cached;
    }

    /**
     * Returns at once; the download runs on a new thread and reports only through logs and the
     * version written to prefs.
     */
    public static void downloadAd(final String pkgName, final String key, final int iconVersion, final AdType type) {
        final String cachePath = getCachePath(pkgName, type);
        final File file = new File(cachePath);
        // Deleted synchronously before the thread starts. As a result, isCached reports false for
        // the whole download unless the path is already memoized, and the old image is gone even
        // if the download fails.
        if (file.exists()) {
            file.delete();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                String address = "";
                HttpURLConnection httpConnection = null;
                try {
                    address = "http://images.example/adpics/" + AdImageLoader.getFileName(pkgName, type);

                    // On iOS the address switches to HTTPS and to a separate image folder.
                    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        address = address.replace("http://", "https://");
                        address = address.replace("adpics", "adiospics");
                    }
                    URL url = new URL(address);
                    httpConnection = (HttpURLConnection)url.openConnection();
                    // Connecting and reading each give up after 10 seconds, which lands in the
                    // outer catch.
                    httpConnection.setConnectTimeout(10000);
                    httpConnection.setReadTimeout(10000);
                    int resCode = httpConnection.getResponseCode();
                    // Any other status is only logged, and the earlier delete leaves no file
                    // behind.
                    if (resCode == HttpURLConnection.HTTP_OK) {
                        InputStream in = httpConnection.getInputStream();
                        // getContentLength returns -1 when the server sends no length, and -1
                        // never matches a file length.
                        long fileSize = httpConnection.getContentLength();
                        Preferences prefs = AdPrefs.getPreferences();
                        if (!file.exists() || file.length() != fileSize){
                            File parent = file.getParentFile();
                            if (!parent.exists()) parent.mkdirs();
                            file.createNewFile();
                            FileOutputStream out = new FileOutputStream(cachePath);
                            try {
                                // readStream buffers the whole body in memory before the first
                                // byte is written.
                                out.write(readStream(in));
                                out.flush();
                                out.close();
                                // The version is stored only after the write and close succeed, so
                                // this method records no version for a half-written file.
                                prefs.putInteger(key, iconVersion);
                                prefs.flush();
                                Gdx.app.log("AdImageLoader", "save okay " + cachePath + " len:"+fileSize);
                            } catch (Exception e) {
                                // A partly written file is closed and removed so isCached does not
                                // report it.
                                try {
                                    out.close();
                                } catch (Exception closeError) {
                                }
                                file.delete();
                                Gdx.app.error("AdImageLoader", "save fail " + cachePath, e);
                            }
                        }
                    } else {
                        Gdx.app.log("AdImageLoader", "down fail " + address + " " + resCode);
                    }
                } catch (Exception e) {
                    // URL and connection failures also remove any file created so far.
                    file.delete();
                    Gdx.app.error("AdImageLoader", "down fail " + address + e.getMessage(), e);
                }
                finally {
                    try {
                        if (httpConnection != null && httpConnection.getInputStream() != null) {
                            httpConnection.getInputStream().close();
                        }
                    }
                    catch(Exception ex) {
                    }
                }
            }
        }).start();
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1 and returns all the bytes; the input
     * stream is left open.
     */
    private static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        return  outStream.toByteArray();
    }

    /**
     * Looks in order at textureCache, then at a texture already registered with ResourceManager
     * under the path, then at the file on disk, which is loaded and registered. A missing file
     * returns null without memoizing, so a later call tries again. A region memoized earlier is
     * still returned after downloadAd replaces the file.
     */
    public static TextureRegion getTextureRegion(String pkgName, AdType type) {
        TextureRegion textureRegion = null;
        String path = getCachePath(pkgName, type);
        try {
            if (textureCache.containsKey(path)) {
                textureRegion = textureCache.get(path);
            } else {
                Texture texture = (Texture) ResourceManager.getInstance().getDisposable(path);
                if (texture == null ) {
                    FileHandle file = Gdx.files.absolute(path);
                    if (!file.exists()) {
                        return null;
                    }
                    texture = new Texture(Gdx.files.absolute(path));
                    ResourceManager.getInstance().register(path, texture);
                }
                textureRegion = new TextureRegion(texture);
                // A texture equal to ResourceManager's white texture yields null and is not
                // memoized.
                if (textureRegion.getTexture() == ResourceManager.getInstance().getWhiteTexture()) {
                    textureRegion = null;
                } else {
                    textureCache.put(path, textureRegion);
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also turns decode failures and a failed Texture cast into a
            // logged null.
            Gdx.app.error("AdImageLoader", "getTextureFromAsset error " + path, e);
            textureRegion = null;
        }
        return textureRegion;
    }

    /**
     * Copies the bundled asset adimages/ plus the file name into the cache path. A missing asset
     * is only logged, and prefs are left untouched.
     */
    public static void copyFromAssets(String pkgName, String key, int iconVersion, AdType type) {
        Preferences prefs = AdPrefs.getPreferences();
        try {
            FileHandle handle = Gdx.files.internal("adimages/"+getFileName(pkgName, type));
            if (!handle.exists()) {
                Gdx.app.log("AdImageLoader", "copyAdImg error " + pkgName + " " + type+" // File not in assets.");
                return;
            }
            File file = new File(getCachePath(pkgName, type));
            // A cached file with the same length as the asset counts as already copied, and its
            // version in prefs is then not updated.
            if (!file.exists() || file.length() != handle.length()) {
                File parent = file.getParentFile();
                if (!parent.exists()) parent.mkdirs();
                file.createNewFile();
                handle.copyTo(new FileHandle(file));
                // Written only after the copy, so an exception while copying skips it.
                prefs.putInteger(key, iconVersion);
                prefs.flush();
            } else {
                Gdx.app.log("AdImageLoader", "copyed " + pkgName + " " + type);
            }
        }catch (Exception e) {
            Gdx.app.error("AdImageLoader", "copyAdImg error " + pkgName+" "+type, e);
        }
    }
}
