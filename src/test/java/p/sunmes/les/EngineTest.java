/*
 * Drives the engine's helpers on a headless libGDX: asset lookup, music and sound switching, frame
 * animations, buttons, toggles and tab groups on a stage, glyph labels, the SceneTransition
 * helpers and GameUtils parsing. boot writes small PNGs and an atlas into a temp folder once for
 * the whole class. Tests that load assets call useTempResources first, and release runs after
 * every test, so the ResourceManager singleton carries nothing into the next test.
 */
package p.sunmes.les;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.lanrario.g.prrb.session.SceneTransition;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import p.sunmes.les.action.AnimationEndListener;
import p.sunmes.les.actor.ButtonActor;
import p.sunmes.les.actor.TextLabel;
import p.sunmes.les.actor.ToggleButton;
import p.sunmes.les.actor.ToggleGroup;
import p.sunmes.les.actor.animation.FrameAnimation;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.asset.ResourceManager;
import p.sunmes.les.callback.Callback2;
import p.sunmes.les.util.GameUtils;
import p.sunmes.les.util.TextureUtils;
import testutil.GdxTest;

public class EngineTest {
    /**
     * Temp folder for the generated assets, filled once by boot and read by useTempResources.
     */
    private static File dir;

    @BeforeClass
    public static void boot() throws Exception {
        // Comes first because Pixmap and FileHandle need the native libraries and Gdx.files that
        // the headless backend brings.
        GdxTest.start();
        dir = Files.createTempDirectory("engine").toFile();
        writePng("PAK/page.png", 8, 8);
        writePng("gfx/strip.png", 20, 10);
        // A one-page atlas whose only region, gfx/icon, is 4 by 2 at the origin; the lookup test
        // expects getRegion("gfx/icon.png") to find it.
        new FileHandle(new File(dir, "PAK/pack.png.atlas")).writeString("page.png\nsize: 8,8\nformat: RGBA8888\n"
                + "filter: Nearest,Nearest\nrepeat: none\ngfx/icon\n  rotate: false\n  xy: 0, 0\n  size: 4, 2\n"
                + "  orig: 4, 2\n  offset: 0, 0\n  index: -1\n", false);
    }

    /**
     * Writes a blank w by h RGBA PNG under dir; FileHandle creates the PAK and gfx folders as it
     * writes, and only the sizes matter.
     */
    private static void writePng(String name, int w, int h) {
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        PixmapIO.writePNG(new FileHandle(new File(dir, name)), pixmap);
        pixmap.dispose();
    }

    /**
     * dispose runs first so the next getInstance builds a fresh ResourceManager that reads the
     * temp folder, which the audio test relies on when it reloads sounds.
     */
    private static void useTempResources() {
        ResourceManager.dispose();
        ResourceManager.useDesktopPath = true;
        ResourceManager.resourceDir = dir.getAbsolutePath();
        ResourceManager.useFreeType = false;
    }

    /**
     * After every test, drops what the singleton loaded and puts FreeType and resourceDir back to
     * the game's values; useDesktopPath stays true.
     */
    @After
    public void release() {
        ResourceManager.dispose();
        ResourceManager.useFreeType = true;
        ResourceManager.resourceDir = "resource";
    }

    /**
     * A 995x576 world stretched over a 995x576 screen makes one screen pixel one stage unit, and
     * centring the camera puts stage 0,0 at the bottom left.
     */
    private static Stage stage() {
        Stage stage = new Stage(new ScalingViewport(Scaling.stretch, 995, 576));
        stage.getViewport().update(995, 576, true);
        return stage;
    }

    /**
     * Presses at the actor's centre and releases dx to the right, flipping y as 576 - y because
     * screen y runs down; a 10-wide button at x 0 is pressed at 5, and with dx 40 it is released
     * at 45, outside it.
     */
    private static void click(Stage stage, Actor actor, float dx) {
        com.badlogic.gdx.math.Vector2 p = actor.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage.touchDown((int) p.x, (int) (576 - p.y), 0, Input.Buttons.LEFT);
        stage.touchUp((int) (p.x + dx), (int) (576 - p.y), 0, Input.Buttons.LEFT);
    }

    @Test
    public void regionLookupUsesAtlasThenFileThenWhiteTexture() {
        useTempResources();
        ResourceManager resources = ResourceManager.getInstance();
        resources.loadAtlas();
        resources.getAssets().finishLoading();

        TextureRegion fromAtlas = TextureUtils.getRegion("gfx/icon.png");
        assertEquals(4, fromAtlas.getRegionWidth());
        assertEquals(2, fromAtlas.getRegionHeight());

        TextureRegion fromFile = TextureUtils.loadRegion("gfx/strip.png");
        assertEquals(20, fromFile.getRegionWidth());
        // Two columns by one row of the 20x10 strip make 10-wide cells, so the cell in column 1
        // starts at x 10.
        TextureRegion cell = TextureUtils.splitRegion(fromFile, 2, 1, 1, 0);
        assertEquals(10, cell.getRegionX());
        assertEquals(10, cell.getRegionWidth());

        // Clearing earlier calls starts the log count here: two lookups of the same missing name
        // must log it only once.
        clearInvocations(Gdx.app);
        TextureRegion missing = TextureUtils.getRegion("gfx/none.png");
        TextureUtils.getRegion("gfx/none.png");
        assertSame(resources.getWhiteTexture(), missing.getTexture());
        verify(Gdx.app, times(1)).log(any(), contains("gfx/none.png"));
    }

    @Test
    public void audioSwitchesMusicAndHonoursTheSwitches() {
        // Gdx.audio is swapped for a mock so every player the manager loads is a mock to verify;
        // the finally block restores it for later tests.
        Audio audio = mock(Audio.class);
        Music first = mock(Music.class), second = mock(Music.class);
        Sound click = mock(Sound.class);
        when(audio.newMusic(any())).thenAnswer(i -> ((FileHandle) i.getArgument(0)).name().equals("one.mp3") ? first : second);
        when(audio.newSound(any())).thenReturn(click);
        Audio saved = Gdx.audio;
        Gdx.audio = audio;
        try {
            useTempResources();
            ResourceManager.getInstance().loadMusic(List.of("one.mp3", "two.mp3"));
            ResourceManager.getInstance().loadSounds(List.of("click.mp3"));
            ResourceManager.getInstance().getAssets().finishLoading();
            AudioManager audioManager = AudioManager.getInstance();

            audioManager.playMusic("one.mp3");
            verify(first).setLooping(true);
            verify(first).play();
            // With the first track reported as playing, switching tracks must stop it before the
            // second one starts.
            when(first.isPlaying()).thenReturn(true);
            audioManager.playMusic("two.mp3");
            verify(first).stop();
            verify(second).play();
            assertEquals("two.mp3", audioManager.getMusicPath());

            when(second.isPlaying()).thenReturn(true);
            // Turning sound off must leave music alone; turning music off stops the track, and
            // turning it on again replays the same player, its second play.
            audioManager.disableSound();
            verify(second, never()).stop();
            audioManager.disableMusic();
            verify(second).stop();
            when(second.isPlaying()).thenReturn(false);
            audioManager.enableMusic();
            verify(second, times(2)).play();

            // Played while sound is off, so only the play after enableSound reaches the mock.
            audioManager.playSound("click.mp3");
            audioManager.enableSound();
            audioManager.playSound("click.mp3");
            verify(click, times(1)).play();

            // A rebuilt ResourceManager loads new players; the released ones are not played.
            Sound reloaded = mock(Sound.class);
            when(audio.newSound(any())).thenReturn(reloaded);
            useTempResources();
            ResourceManager.getInstance().loadSounds(List.of("click.mp3"));
            ResourceManager.getInstance().getAssets().finishLoading();
            AudioManager.getInstance().playSound("click.mp3");
            verify(click, times(1)).play();
            verify(reloaded).play();
        } finally {
            Gdx.audio = saved;
        }
    }

    @Test
    public void frameAnimationStepsFramesAndCallsItsEndListener() {
        useTempResources();
        final int[] ends = {0};
        // The test expects three frames, each held 0.1 s: one act of 0.1 hides frame 0 and shows
        // frame 1, and the third act runs past the last frame and fires the end once.
        FrameAnimation animation = GameUtils.createAnimation(TextureUtils.getRegion("gfx/strip.png"), 2, 2, 1, 3, 0.1f);
        assertEquals(3, animation.getChildren().size);
        animation.setLoop(false);
        animation.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                ends[0]++;
            }
        });
        Group parent = new Group();
        parent.addActor(animation);
        assertTrue(animation.getChildren().get(0).isVisible());
        animation.act(0.1f);
        assertFalse(animation.getChildren().get(0).isVisible());
        assertTrue(animation.getChildren().get(1).isVisible());
        animation.act(0.1f);
        assertEquals(0, ends[0]);
        animation.act(0.1f);
        assertEquals(1, ends[0]);
        // With removeOnEnd not yet changed, the ended animation has taken itself out of its
        // parent.
        assertNull(animation.getParent());

        animation.setRemoveOnEnd(false); // kept after its end, it stops there
        parent.addActor(animation);
        // play starts it again; ten 0.1 s steps run far past the three frames, yet only one more
        // end is counted and the animation keeps its parent.
        animation.play();
        for (int i = 0; i < 10; i++) animation.act(0.1f);
        assertEquals(2, ends[0]);
        assertSame(parent, animation.getParent());
    }

    @Test
    public void buttonsFireOnReleaseInsideAndTogglesSwitch() {
        useTempResources();
        Stage stage = stage();
        // The static click sound is cleared before any click, as no sounds are loaded in this
        // test.
        ButtonActor.clickSound = null;
        ButtonActor button = new ButtonActor("gfx/strip.png", 2);
        // The 20-wide strip split in 2 gives a 10-wide button.
        assertEquals(10, button.getWidth(), 0);
        final List<Object> clicked = new ArrayList<>();
        button.setClickListener((Callback2<Object>) clicked::add);
        stage.addActor(button);
        click(stage, button, 0);
        assertEquals(List.of(button), clicked);
        // Released 40 to the right, outside the button, so no second click is recorded.
        click(stage, button, 40);
        assertEquals(1, clicked.size());

        final List<String> toggles = new ArrayList<>();
        ToggleButton toggle = new ToggleButton(new Actor(), new Actor());
        toggle.setSize(30, 30);
        toggle.setPosition(100, 100);
        toggle.setOnEnable(() -> toggles.add("on"));
        toggle.setOnDisable(() -> toggles.add("off"));
        stage.addActor(toggle);
        // The toggle starts off: the first click calls onEnable, the second onDisable.
        click(stage, toggle, 0);
        click(stage, toggle, 0);
        assertEquals(List.of("on", "off"), toggles);

        Group tabs = new Group();
        stage.addActor(tabs);
        ToggleGroup left = tab(tabs, 200), right = tab(tabs, 300);
        // Two ToggleGroups under one parent act as one choice: selecting the right tab shows its
        // selected face and returns the left one to normal.
        click(stage, left.getChildren().get(0), 0);
        stage.act(1);
        stage.act(1);
        assertTrue(left.getChildren().get(1).isVisible());
        click(stage, right.getChildren().get(0), 0);
        stage.act(1);
        stage.act(1);
        assertTrue(right.getChildren().get(1).isVisible());
        assertFalse(left.getChildren().get(1).isVisible());
        assertTrue(left.getChildren().get(0).isVisible());
    }

    /**
     * Child 0 is taken as the normal face and child 1 as the selected one, which the assertions
     * read by index.
     */
    private static ToggleGroup tab(Group parent, float x) {
        Actor normal = new Actor(), selected = new Actor();
        normal.setSize(40, 40);
        selected.setSize(40, 40);
        ToggleGroup group = new ToggleGroup(normal, selected);
        group.setPosition(x, 300);
        parent.addActor(group);
        return group;
    }

    @Test
    public void textLabelLaysOutGlyphsAndKeepsItsAnchor() {
        useTempResources();
        TextLabel label = new TextLabel();
        TextureRegion strip = TextureUtils.getRegion("gfx/strip.png");
        label.putGlyph('1', TextureUtils.splitRegion(strip, 2, 1, 0, 0));
        label.putGlyph('x', TextureUtils.splitRegion(strip, 2, 2, 0, 0));
        label.setPosition(100, 50);
        label.setAlignment(com.badlogic.gdx.utils.Align.center);
        // Width 30 is 10 for the x plus 10 for each 1, so '?', which has no glyph, adds a child
        // but no width; the height is the 1's 10, and centred on 100 the x is 100 - 30/2 = 85.
        label.setText("x11?");
        assertEquals(4, label.getChildren().size);
        assertEquals(30, label.getWidth(), 0);
        assertEquals(10, label.getHeight(), 0);
        assertEquals(85, label.getX(), 0);

        // Glyphs built by a setText after setColor must take the label's colour.
        label.setColor(Color.RED);
        label.setText("1x");
        for (Actor glyph : label.getChildren())
            assertEquals(Color.RED, glyph.getColor());
    }

    @Test
    public void oneShotActorAndBackKeyListener() {
        Stage stage = stage();
        final int[] runs = {0};
        Actor shot = SceneTransition.createOneShotActor(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                runs[0]++;
            }
        });
        // Two stage steps of 0.1 s are enough for the actor to call its listener once and take
        // itself off the stage.
        stage.addActor(shot);
        stage.act(0.1f);
        stage.act(0.1f);
        assertEquals(1, runs[0]);
        assertNull(shot.getStage());

        final int[] backs = {0};
        Callback2<InputEvent> listener = SceneTransition.createBackKeyListener(() -> backs[0]++);
        // Only BACK and ESCAPE reach the callback, giving the count of 2; SPACE and A are ignored.
        for (int key : new int[]{Input.Keys.BACK, Input.Keys.ESCAPE, Input.Keys.SPACE, Input.Keys.A}) {
            InputEvent event = new InputEvent();
            event.setKeyCode(key);
            listener.call(event);
        }
        assertEquals(2, backs[0]);
    }

    @Test
    public void formatParseAndSameDayHelpers() {
        assertEquals("tmx/level7.tmx", GameUtils.formatLocale("tmx/level%d.tmx", 7));
        // Leading spaces still parse, while text that doesn't parse and the empty string both give
        // the default.
        assertEquals(12, GameUtils.parseInt(" 12", 8));
        assertEquals(8, GameUtils.parseInt("twelve", 8));
        assertEquals(2.5f, GameUtils.parseFloat("2.5", 0f), 0);
        assertEquals(0f, GameUtils.parseFloat("x", 0f), 0);
        assertEquals(99L, GameUtils.parseLong("99", 0L));
        assertEquals(-1L, GameUtils.parseLong("", -1L));
        assertTrue(GameUtils.isToday(System.currentTimeMillis()));
        assertFalse(GameUtils.isToday(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        assertFalse(GameUtils.isToday(0L));
        assertFalse(GameUtils.leaderboardPlayCount().equals(GameUtils.leaderboardTotalCoins()));
    }
}
