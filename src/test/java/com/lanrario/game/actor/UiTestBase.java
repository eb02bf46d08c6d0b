/*
 * Shared harness for the UI tests. bootUi points local storage and ResourceManager at a temporary
 * folder, writes a one-page atlas, and swaps Gdx.audio for a mock that hands out single Music and
 * Sound mocks. It also builds a stage sized to SceneTransition's screen and resets GameState and
 * the back key listeners, and releaseUi undoes the swaps. Tests build widgets, tick them with act,
 * tap through real touch events, and find actors by type or by the size of a marker PNG, while
 * restartSave makes checks read the file.
 */
package com.lanrario.game.actor;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.evvebex.ads.AdHelper;
import com.lanrario.g.prrb.data.AssetPaths;
import com.lanrario.g.prrb.screen.GameLayer;
import com.lanrario.g.prrb.session.GameData;
import com.lanrario.g.prrb.session.GameState;
import com.lanrario.g.prrb.session.SceneTransition;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.mockito.MockedConstruction;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.actor.TextLabel;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.asset.ResourceManager;
import p.sunmes.les.util.GameUtils;
import testutil.GdxTest;

/**
 * Boots the UI as GameScreen does (stage in GameUtils, audio loaded, click sound) with the save file and
 * resources in a temporary folder. Images of a few marked paths get odd sizes so tests can find them.
 */
public abstract class UiTestBase {
    /**
     * Paths loaded as music; every other "mfx/" path in AssetPaths is loaded as a sound by
     * loadAudio.
     */
    static final String[] MUSIC = {AssetPaths.bossMusic, AssetPaths.cloudsBonus, AssetPaths.gameOver,
            AssetPaths.world1Music, AssetPaths.starBonus, AssetPaths.menuMusic, AssetPaths.castleMusic,
            AssetPaths.undergroundBonus, AssetPaths.waterBonus, AssetPaths.levelClear};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected Stage stage;
    /**
     * Every newMusic call returns this one mock, so a test can verify calls made on any track.
     */
    protected Music music = mock(Music.class);
    /**
     * All sounds share this mock, so verify(sound).play() counts any sound played.
     */
    protected Sound sound = mock(Sound.class);
    /** Levels the tests start, as GameLayer mocks: a level itself is not built here. */
    protected MockedConstruction<GameLayer> levels;
    private Files realFiles;
    private Audio realAudio;

    @Before
    public void bootUi() throws Exception {
        GdxTest.start();
        realFiles = Gdx.files;
        realAudio = Gdx.audio;
        Files files = spy(realFiles);
        // Only the local storage path is redirected; other file calls go to the real Files.
        doReturn(tmp.getRoot().getAbsolutePath()).when(files).getLocalStoragePath();
        Gdx.files = files;
        Audio audio = mock(Audio.class);
        when(audio.newMusic(any())).thenReturn(music);
        when(audio.newSound(any())).thenReturn(sound);
        Gdx.audio = audio;
        // exit does nothing, so tests can verify whether it was called.
        doNothing().when(Gdx.app).exit();
        // Forgets any save left by an earlier test, so the next read uses this test's temporary
        // folder.
        restartSave();
        png("PAK/page.png", 8, 8);
        // Atlas text naming page.png at 8x8 with no regions, so ResourceManager finds an atlas in
        // the temporary folder.
        new FileHandle(new File(tmp.getRoot(), "PAK/pack.png.atlas")).writeString("page.png\nsize: 8,8\n"
                + "format: RGBA8888\nfilter: Nearest,Nearest\nrepeat: none\n", false);
        // Disposed before the paths change, so nothing loaded from the previous folder is reused.
        ResourceManager.dispose();
        ResourceManager.useDesktopPath = true;
        ResourceManager.resourceDir = tmp.getRoot().getAbsolutePath();
        ResourceManager.useFreeType = false;
        // Cleared so AudioManager keeps no state from an earlier test.
        setStatic(AudioManager.class, "instance", null);
        // Because the viewport is updated to its own size, screen pixels map one to one onto stage
        // units, with y flipped, so click lands exactly.
        stage = new Stage(new ScalingViewport(Scaling.stretch, SceneTransition.screenWidth, SceneTransition.screenHeight));
        stage.getViewport().update(SceneTransition.screenWidth, SceneTransition.screenHeight, true);
        GameUtils.stage = stage;
        SceneTransition.backKeyListeners.clear();
        ButtonActor.clickSound = AssetPaths.click;
        AdHelper.setInstance(null);
        GameState.levelIndex = 0;
        GameState.autoStartLevel = false;
        GameState.reviveAdUsed = false;
        GameState.returnedFromLevel = false;
        GameState.signInStarted = false;
        GameState.firstRun = true;
        GameState.playerStatus = 0;
        GameState.selectedItemType = null;
        GameState.giftAmount = 0;
        // Every new GameLayer during the test becomes a mock recorded in levels.constructed(); it
        // must be closed in releaseUi, or the next test cannot register it again on this thread.
        levels = mockConstruction(GameLayer.class);
    }

    @After
    public void releaseUi() throws Exception {
        // Closed first, ending the construction mock before the rest of the cleanup.
        levels.close();
        ResourceManager.dispose();
        // Reset to FreeType fonts and the "resource" folder, undoing bootUi.
        ResourceManager.useFreeType = true;
        ResourceManager.resourceDir = "resource";
        AdHelper.setInstance(null);
        restartSave();
        Gdx.files = realFiles;
        Gdx.audio = realAudio;
    }

    /** Queues and loads all music and sounds, as the splash does. */
    protected void loadAudio() throws Exception {
        List<String> sounds = new ArrayList<>();
        // Only public fields are read, and a path listed by two constants is queued once.
        for (Field f : AssetPaths.class.getFields()) {
            Object v = f.get(null);
            if (v instanceof String && ((String) v).startsWith("mfx/") && !List.of(MUSIC).contains(v)
                    && !sounds.contains(v)) sounds.add((String) v);
        }
        ResourceManager.getInstance().loadMusic(List.of(MUSIC));
        ResourceManager.getInstance().loadSounds(sounds);
        // Blocks until everything queued is loaded, so tests can use the audio at once.
        ResourceManager.getInstance().getAssets().finishLoading();
    }

    /** Writes a blank PNG under the resource folder. */
    protected void png(String path, int w, int h) {
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        // Parent folders such as gfx/menu are created by the write.
        PixmapIO.writePNG(new FileHandle(new File(tmp.getRoot(), path)), pixmap);
        pixmap.dispose();
    }

    /** Drops the loaded save, so the next GameData call reads the file as a new start would. */
    protected static void restartSave() throws Exception {
        // The file stays; only the in-memory instance is dropped.
        setStatic(GameData.class, "instance", null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        // Only fields declared on the owner's own class are found, not inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    protected static String text(TextLabel label) throws Exception {
        // Reads TextLabel's private text field.
        return field(label, "text");
    }

    protected void act(float seconds) {
        // Fixed ticks of 1/60 s, so act(0.5f) runs about 30 of them; float accumulation can add
        // one more.
        for (float t = 0; t < seconds; t += 1 / 60f) stage.act(1 / 60f);
    }

    /** Acts until an actor of the type is on the stage, for up to a minute of game time. */
    protected <T> T actUntil(Class<T> type) {
        // 3600 ticks of 1/60 s make the minute of game time.
        for (int i = 0; i < 3600 && find(stage.getRoot(), type) == null; i++) stage.act(1 / 60f);
        return find(stage.getRoot(), type);
    }

    /** Presses and releases at the actor's centre, as input events through the stage. */
    protected void click(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // touchDown and touchUp take screen coordinates, whose y runs downwards, so the stage
        // point is converted first.
        Vector2 s = stage.stageToScreenCoordinates(p);
        stage.touchDown((int) s.x, (int) s.y, 0, Input.Buttons.LEFT);
        stage.touchUp((int) s.x, (int) s.y, 0, Input.Buttons.LEFT);
    }

    /** Clicks and lets any press feedback and its follow-up action run. */
    protected void tap(Actor actor) {
        click(actor);
        // A tenth of a second, about six ticks.
        act(0.1f);
    }

    /** The first actor of the type found under the group, depth first. */
    protected static <T> T find(Group group, Class<T> type) {
        List<T> all = findAll(group, type);
        // Returns null when nothing matches.
        return all.isEmpty() ? null : all.get(0);
    }

    protected static <T> List<T> findAll(Group group, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Actor child : group.getChildren()) {
            // A parent comes before its children, and children come in their order within the
            // group.
            if (type.isInstance(child)) out.add(type.cast(child));
            if (child instanceof Group) out.addAll(findAll((Group) child, type));
        }
        return out;
    }

    /** Images whose region has the given size, i.e. those of a marked path. */
    protected static List<Actor> sized(Group group, float w, float h) {
        List<Actor> out = new ArrayList<>();
        for (Actor actor : findAll(group, Actor.class))
            if (actor.getWidth() == w && actor.getHeight() == h) out.add(actor);
        return out;
    }
}
