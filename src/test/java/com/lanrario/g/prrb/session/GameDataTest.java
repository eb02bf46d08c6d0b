/*
 * Checks the GameData save singleton against a real file in a temporary folder. Gdx.files is spied
 * so the local storage path points there, and clearing the private static instance makes the next
 * GameData call reread the file as a fresh start would. Tests write progress and item counts and
 * read them back, feed in a SaveDataMixed stream that names its classes differently to check
 * conversion, and check that a missing or garbled file yields a fresh save. The file holds a
 * Java-serialized object wrapped by SoundSettings.compress.
 */
package com.lanrario.g.prrb.session;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Gdx;
import com.lanrario.g.prrb.data.DataMix;
import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.data.SaveData;
import com.lanrario.g.prrb.data.SaveDataMixed;
import com.lanrario.g.prrb.util.SoundSettings;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import testutil.GdxTest;

public class GameDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Files object in place before the spy, restored in tearDown so later tests use the normal
     * storage path.
     */
    private com.badlogic.gdx.Files realFiles;
    private File saveFile;

    @Before
    public void setUp() throws Exception {
        GdxTest.start();
        realFiles = Gdx.files;
        com.badlogic.gdx.Files files = spy(realFiles);
        doReturn(tmp.getRoot().getAbsolutePath()).when(files).getLocalStoragePath();
        Gdx.files = files;
        // The file GameData is expected to write under the redirected local storage path; tests
        // inspect or overwrite it directly.
        saveFile = new File(tmp.getRoot(), "save.vzm.dat");
        restart();
    }

    @After
    public void tearDown() throws Exception {
        restart();
        // Reset so the callback a test installs does not alter fresh saves in later tests.
        GameData.loadCallback = saveData -> { };
        Gdx.files = realFiles;
    }

    /** Drops the loaded singleton, so the next GameData call reads the file as on a new start. */
    private static void restart() throws Exception {
        // Reflection is needed because the field is private; setting it to null only forgets the
        // object, and the file stays.
        Field instance = GameData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Level 3 was never set, so it reads 0, and the total score is 1200 + 300 = 1500.
     */
    @Test
    public void progressIsSavedAndReadBack() throws Exception {
        SaveData save = GameData.getSaveData();
        save.setLevelStar(1, 3);
        save.setLevelStar(2, 1);
        save.setLevelBestScore(1, 1200);
        save.setLevelBestScore(2, 300);
        save.setAchievementValue("kills", 42);
        save.putRecord("MapPaneX", "125.5");
        save.playerStatus = 2;
        save.isRated = true;
        save.isSoundOn = true;
        save.isMusicOn = false;
        GameData.saveGame();

        restart();
        SaveData loaded = GameData.getSaveData();
        assertNotSame(save, loaded);
        assertEquals(3, loaded.getLevelStar(1));
        assertEquals(1, loaded.getLevelStar(2));
        assertEquals(0, loaded.getLevelStar(3));
        assertEquals(1500, loaded.getTotalLevelScore());
        assertEquals(42, loaded.getAchievementValue("kills"));
        assertEquals(125.5F, loaded.getRecordFloat("MapPaneX"), 0F);
        assertEquals(2, loaded.playerStatus);
        assertTrue(loaded.isRated);
        assertTrue(loaded.isSoundOn);
        assertFalse(loaded.isMusicOn);
    }

    @Test
    public void itemCountsChangeThroughDataAndPersist() throws Exception {
        // Primary data and the Coin item are expected to be one counter: 1500 - 800 leaves 700.
        // Bomb ends at 3 - 1 = 2.
        GameData.getPrimaryData().increaseValue(1500);
        GameData.getDataByType(ItemType.Coin).decreaseValue(800);
        GameData.getDataByType(ItemType.Bomb).increaseValue(3);
        GameData.getDataByType(ItemType.Bomb).decreaseValue(1);
        GameData.saveGame();
        GameData.getDataByType(ItemType.Shield).increaseValue(5); // never saved

        restart();
        assertEquals(700, GameData.getPrimaryData().getIntValue());
        assertEquals(2, GameData.getDataByType(ItemType.Bomb).getIntValue());
        assertEquals(0, GameData.getDataByType(ItemType.Shield).getIntValue());
    }

    @Test
    public void olderFormatIsConvertedOnLoad() throws Exception {
        SaveDataMixed old = new SaveDataMixed();
        old.a = 1;
        old.b = true;
        old.c = true;
        old.d = true;
        old.e.put("coins", 900);
        old.f.put(1, 2);
        old.g.put(1, 800);
        DataMix coins = new DataMix();
        coins.a = 350;
        old.h.put(ItemType.Coin.getItemId(), coins);
        old.i.put("isNewHand", "false");
        // As the older build wrote it: the same stream under its old class names.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(old);
        // Both renames are needed, because the stream names each class once in its own descriptor.
        byte[] stream = rename(bytes.toByteArray(), SaveDataMixed.class.getName(), "b.a.a.d.b");
        stream = rename(stream, DataMix.class.getName(), "b.a.a.d.a");
        // Written compressed, the same way the last test decompresses a save, so GameData reads it
        // as its own file.
        try (FileOutputStream out = new FileOutputStream(saveFile)) {
            SoundSettings.compress(new ByteArrayInputStream(stream), out);
        }

        SaveData loaded = GameData.getSaveData();
        assertEquals(1, loaded.playerStatus);
        assertTrue(loaded.isRated && loaded.isSoundOn && loaded.isMusicOn);
        assertEquals(900, loaded.getAchievementValue("coins"));
        assertEquals(2, loaded.getLevelStar(1));
        assertEquals(800, loaded.getLevelBestScore(1));
        assertEquals(350, GameData.getPrimaryData().getIntValue());
        assertEquals("false", loaded.getRecord("isNewHand"));
    }

    @Test
    public void missingOrUnreadableSaveGivesFreshSave() throws Exception {
        // The callback turns music on, which a default save is not expected to have, so its effect
        // can be seen after a reread.
        GameData.loadCallback = saveData -> saveData.isMusicOn = true;
        assertFalse(saveFile.exists());
        assertTrue(GameData.getSaveData().levelRecords.isEmpty());
        // Reading a missing save creates the file at once.
        assertTrue(saveFile.exists());
        restart();
        assertTrue("first-run callback runs before the first write", GameData.getSaveData().isMusicOn);

        restart();
        // Garbage that is neither a compressed stream nor a serialized object.
        Files.write(saveFile.toPath(), "not a save".getBytes(ISO_8859_1));
        SaveData fresh = GameData.getSaveData();
        assertFalse("callback is for a missing file only", fresh.isMusicOn);
        assertTrue(fresh.levelRecords.isEmpty() && fresh.items.isEmpty());
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(saveFile)) {
            // Unwraps the compression to check that the fresh save overwrote the garbage.
            SoundSettings.decompress(in, raw);
        }
        assertTrue("file replaced by the fresh save",
                new ObjectInputStream(new ByteArrayInputStream(raw.toByteArray())).readObject() instanceof SaveData);
    }

    /** Replaces a length-prefixed class name in a serialization stream. */
    private static byte[] rename(byte[] stream, String from, String to) throws Exception {
        // ISO-8859-1 maps every byte 0 to 255 to one char and back, so the stream survives the
        // String round trip unchanged. Matching with the two-byte length prefix also rewrites the
        // length; for example, a nine-character name is preceded by 0x00 0x09.
        return new String(stream, ISO_8859_1).replace(utf(from), utf(to)).getBytes(ISO_8859_1);
    }

    private static String utf(String s) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeUTF writes the same length-prefixed modified UTF-8 that object streams use for
        // class names.
        new DataOutputStream(out).writeUTF(s);
        return new String(out.toByteArray(), ISO_8859_1);
    }
}
