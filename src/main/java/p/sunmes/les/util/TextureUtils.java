/*
 * Wraps ResourceManager lookups and scene2d calls so callers can fetch regions, cut sprite-sheet
 * cells, build images and size actors to the screen. Every path lookup runs through getRegion,
 * which sets the shared filter. The many same-signature methods below each forward to getRegion,
 * createImage, splitRegion or setFullScreen and add no work of their own. Screen size comes from
 * SceneTransition's static width and height, not from the stage.
 */
package p.sunmes.les.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.prrb.session.SceneTransition;

import p.sunmes.les.asset.ResourceManager;

/**
 * Texture, image and actor helpers. Several members are other names for the same job, kept as
 * their callers name them.
 */
public final class TextureUtils {
    /** Filter set on every texture handed out by the region getters. */
    public static Texture.TextureFilter filter = Texture.TextureFilter.Nearest;

    /* ---- region of an asset path: atlas region, single file, else the white texture ---- */

    public static TextureRegion getRegion(String path) {
        TextureRegion region = ResourceManager.getInstance().getRegion(path);
        // The filter is set on the whole texture, so every region sharing that texture, as atlas
        // regions do, takes it; changing the filter field only affects textures fetched after the
        // change.
        region.getTexture().setFilter(filter, filter);
        return region;
    }

    public static TextureRegion loadRegion(String path) {
        return getRegion(path);
    }

    public static TextureRegion findRegion(String path) {
        return getRegion(path);
    }

    public static TextureRegion getTexture(String path) {
        return getRegion(path);
    }

    public static TextureRegion loadTexture(String path) {
        return getRegion(path);
    }

    /* ---- image of an asset path, sized to its region ---- */

    public static Image createImage(String path) {
        return new Image(getRegion(path));
    }

    public static Image loadImage(String path) {
        return createImage(path);
    }

    public static Image getImage(String path) {
        return createImage(path);
    }

    /* ---- one cell of a grid of cols x rows frames, rows counted from the top ---- */

    public static TextureRegion splitRegion(TextureRegion region, int cols, int rows, int col, int row) {
        // Integer division drops leftover pixels: a 100 x 50 region with 3 cols and 2 rows gives
        // 33 x 25 cells, col 2 and row 1 starts at (66, 25), and the last pixel column is never
        // used.
        int w = region.getRegionWidth() / cols, h = region.getRegionHeight() / rows;
        // The new region's offsets are relative to the given region, so cells cut from an atlas
        // region stay inside it.
        return new TextureRegion(region, col * w, row * h, w, h);
    }

    public static TextureRegion getFrame(TextureRegion region, int cols, int rows, int col, int row) {
        return splitRegion(region, cols, rows, col, row);
    }

    public static TextureRegion cropFrame(TextureRegion region, int cols, int rows, int col, int row) {
        return splitRegion(region, cols, rows, col, row);
    }

    public static TextureRegion splitFrame(TextureRegion region, int cols, int rows, int col, int row) {
        return splitRegion(region, cols, rows, col, row);
    }

    public static TextureRegion getGridCell(TextureRegion region, int cols, int rows, int col, int row) {
        return splitRegion(region, cols, rows, col, row);
    }

    public static TextureRegion getSubRegion(TextureRegion region, int cols, int rows, int col, int row) {
        return splitRegion(region, cols, rows, col, row);
    }

    public static TextureRegion getRegion(TextureRegion region, int cols, int rows, int col, int row) {
        return splitRegion(region, cols, rows, col, row);
    }

    /* ---- plain white image the size of the screen, for tinted backgrounds and masks ---- */

    public static Image createImage() {
        // Each call returns a fresh Image over the shared white texture, so tinting the image's
        // colour gives a flat coloured rectangle and leaves the texture unchanged.
        Image image = new Image(ResourceManager.getInstance().getWhiteTexture());
        setFullScreen(image);
        return image;
    }

    public static Image createBlankImage() {
        return createImage();
    }

    public static Image createScreenImage() {
        return createImage();
    }

    public static Image createMaskImage() {
        return createImage();
    }

    public static Image createOverlayImage() {
        return createImage();
    }

    public static Image createMask() {
        return createImage();
    }

    public static Image createPixelImage() {
        return createImage();
    }

    /* ---- size an actor to the screen ---- */

    public static void setFullScreen(Actor actor) {
        // Only the size changes; position and origin stay as they were, so callers place the actor
        // themselves.
        actor.setSize(SceneTransition.screenWidth, SceneTransition.screenHeight);
    }

    public static void applyTheme(Actor actor) {
        setFullScreen(actor);
    }

    public static void fitToScreen(Actor actor) {
        setFullScreen(actor);
    }

    public static void fitToStage(Actor actor) {
        setFullScreen(actor);
    }

    public static void fillScreen(Actor actor) {
        setFullScreen(actor);
    }

    public static void setScreenSize(Actor actor) {
        setFullScreen(actor);
    }

    public static void initialize(Actor actor) {
        setFullScreen(actor);
    }

    /* ---- touch and layout ---- */

    public static void disableTouch(Actor actor) {
        actor.setTouchable(Touchable.disabled);
    }

    /** Makes the actor touchable; callers add their own feedback listener. */
    public static void enableTouch(Actor actor) {
        actor.setTouchable(Touchable.enabled);
    }

    /** Places a child at its group's origin. */
    public static void prepareActor(Actor actor) {
        actor.setPosition(0, 0);
    }

    public static void centerOrigin(Actor actor) {
        // The origin is computed from the current width and height, so the actor must be sized
        // first for rotation and scale to pivot on its middle.
        actor.setOrigin(Align.center);
    }

    /** The first finger, or the left mouse button. */
    public static boolean isPrimaryTouch(int pointer, int button) {
        // A second finger (pointer 1) returns false, and so does a right click on pointer 0.
        return pointer == 0 && button == Input.Buttons.LEFT;
    }

    public static boolean isTouchAllowed(int pointer, int button) {
        return isPrimaryTouch(pointer, button);
    }

    public static void logWarning(String message) {
        // log writes at info level and logError at error level; each is dropped when the
        // application's log level is set below it.
        Gdx.app.log("TextureUtils", message);
    }

    public static void logError(String message) {
        Gdx.app.error("TextureUtils", message);
    }
}
