/*
 * Holds the game's single SaveData, loaded on first access from a compressed file in local storage
 * and written back on demand. Every public static accessor goes through getInstance, whose first
 * call runs loadSave. Reading unpacks the file with SoundSettings.decompress and renames classes
 * in older streams in upgradeLegacyFormat. It then deserializes either a SaveData or a
 * SaveDataMixed, and a SaveDataMixed is copied field by field into a new SaveData. Per-item Data
 * records live in the save's items map and are created on request, so they reach disk only at the
 * next saveGame call. A missing or unreadable file is replaced by a fresh SaveData that is written
 * at once.
 */
package com.lanrario.g.prrb.session;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.lanrario.g.prrb.data.DataMix;
import com.lanrario.g.prrb.data.ItemType;
import com.lanrario.g.prrb.data.SaveData;
import com.lanrario.g.prrb.data.SaveDataMixed;
import com.lanrario.g.prrb.util.SoundSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Map;

import p.sunmes.les.data.Data;
import p.sunmes.les.util.GameUtils;

public final class GameData {

    private static GameData instance;

    /**
     * This is a no-op by default, and it fires only from loadSave when no save file exists. A
     * replacement must therefore be assigned before the first accessor call, or it never runs.
     */
    public static SaveDataCallback loadCallback = new SaveDataCallback() {
        @Override
        public void onSaveDataReady(SaveData saveData) {
        }
    };

    private SaveData saveData;


    /**
     * The first call constructs the instance, and the constructor loads or creates the save; later
     * calls reuse that same instance.
     */
    private static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }

        return instance;
    }

    public static SaveData getSaveData() {
        return getInstance().saveData;
    }

    public static void saveGame() {
        getInstance().writeSave();
    }

    public static Data getDataById(int dataId) {
        return getInstance().getOrCreateData(dataId);
    }

    public static Data getDataByType(ItemType itemType) {
        return getInstance().getOrCreateData(itemType.getItemId());
    }

    /**
     * The primary record is the item stored under id 1.
     */
    public static Data getPrimaryData() {
        return getInstance().getOrCreateData(1);
    }


    private GameData() {
        loadSave();
    }

    private static FileHandle getSaveFile() {
        String path = GameUtils.formatLocale("%s%s",
                Gdx.files.getLocalStoragePath(), "/save.vzm.dat");
        return Gdx.files.absolute(path);
    }

    /**
     * A missing id gets a new empty Data put into the map, so repeated calls for one id return the
     * same object; nothing is written to disk here.
     */
    private Data getOrCreateData(int dataId) {
        Data data = saveData.getItems().get(dataId);
        if (data == null) {
            data = new Data();
            saveData.getItems().put(dataId, data);
        }

        return data;
    }

    private void loadSave() {
        // This guard keeps a second call from replacing save state already held in memory.
        if (saveData != null) {
            return;
        }

        FileHandle saveFile = getSaveFile();
        InputStream inputStream = null;
        ObjectInputStream objectInputStream = null;
        // On a first run a blank save is created, passed to loadCallback and written immediately,
        // so later starts take the file branch.
        if (!saveFile.exists()) {
            saveData = new SaveData();
            loadCallback.onSaveDataReady(saveData);
            writeSave();
        } else {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                inputStream = saveFile.read();
                SoundSettings.decompress(inputStream, byteArrayOutputStream);
                byte[] bytes = byteArrayOutputStream.toByteArray();
                // Older streams carry different class names, so the bytes are patched before
                // ObjectInputStream resolves any classes.
                bytes = upgradeLegacyFormat(bytes);
                objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
                Object dataObject = objectInputStream.readObject();
                if (dataObject != null) {
                    if (dataObject instanceof SaveData) {
                        saveData = (SaveData) dataObject;
                    } else if (dataObject instanceof SaveDataMixed) {
                        SaveDataMixed saveDataMixed = (SaveDataMixed) dataObject;
                        saveData = new SaveData();
                        saveData.playerStatus = saveDataMixed.a;
                        saveData.isRated = saveDataMixed.b;
                        saveData.isSoundOn = saveDataMixed.c;
                        saveData.isMusicOn = saveDataMixed.d;
                        saveData.achievements.putAll(saveDataMixed.e);
                        saveData.levelRecords.putAll(saveDataMixed.f);
                        saveData.levelBestScores.putAll(saveDataMixed.g);

                        for (Map.Entry<Integer, DataMix> dataEntry : saveDataMixed.h.entrySet()) {
                            saveData.items.put(dataEntry.getKey(), new Data(dataEntry.getValue().getIntValue()));
                        }

                        saveData.records.putAll(saveDataMixed.i);
                    }
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            }


            // A null here means the file could not be read or held an object of neither expected
            // type; the fresh save then overwrites that file.
            if (saveData == null) {
                Gdx.app.log("GameData", "Game data load failed..Recreate.");
                saveData = new SaveData();
                writeSave();
            } else {
                Gdx.app.log("GameData", "Game data loaded.");
            }
        }
    }


    // Rewrites a stream serialized under the old class names so it
    // deserializes as SaveDataMixed / DataMix.
    private byte[] upgradeLegacyFormat(byte[] bytes) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);


        try {
            // The first six bytes of a Java serialization stream are the magic, the version and
            // the new-object and class-descriptor tags. The next read is therefore the top-level
            // class name as a length-prefixed UTF string.
            dataInputStream.skipBytes(6);
            String objClassName = dataInputStream.readUTF();
            // Streams that already name SaveData or SaveDataMixed are returned untouched.
            // Otherwise the old inner class name is searched for, and if it is absent the bytes
            // come back unchanged.
            if (!SaveData.class.getName().equals(objClassName) && !SaveDataMixed.class.getName().equals(objClassName)) {
                System.out.println("Get OldMixedData clsName:" + objClassName);
                int mixOldNamePos;
                if ((mixOldNamePos = indexOfBytes("b.a.a.d.a", bytes)) >= 0) {
                    System.out.println("FoundMixOldName [b.a.a.d.a] at Pos:" + mixOldNamePos);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    DataOutputStream out = new DataOutputStream(byteArrayOutputStream);
                    // The rebuilt stream keeps the original six header bytes, then writes the new
                    // outer class name and a serial version UID in place of the old name and UID.
                    out.write(bytes, 0, 6);
                    out.writeUTF(SaveDataMixed.class.getName());
                    out.writeLong(7482137536120170412L);
                    dataInputStream.reset();
                    dataInputStream.skipBytes(6);

                    short nameLen = dataInputStream.readShort();
                    dataInputStream.skipBytes(nameLen);
                    // This copies everything after the old outer descriptor's UID up to the
                    // two-byte length prefix of the old inner name. For example, with a 20-byte
                    // outer name, copying starts at 6+2+20+8=36 and stops at mixOldNamePos-2.
                    out.write(bytes, 8 + nameLen + 8, mixOldNamePos - (8 + nameLen + 8 + 2));
                    dataInputStream.reset();
                    // The old inner name's length is read from the two bytes before the match, so
                    // the skip past the name and its eight-byte UID uses the recorded length.
                    dataInputStream.skipBytes(mixOldNamePos - 2);
                    nameLen = dataInputStream.readShort();
                    dataInputStream.skipBytes(nameLen);
                    dataInputStream.skipBytes(8);
                    out.writeUTF(DataMix.class.getName());
                    out.writeLong(7482137536120170000L);
                    // The tail after the old inner UID is copied unchanged.
                    out.write(bytes, mixOldNamePos + nameLen + 8, bytes.length - (mixOldNamePos + nameLen + 8));
                    bytes = byteArrayOutputStream.toByteArray();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }


    // Returns the offset of the UTF-8 bytes of findWhat inside findAt, or -1.
    private static int indexOfBytes(String findWhat, byte[] findAt) {
        try {
            // Matching compares raw bytes, using the first byte as a quick filter before the full
            // comparison.
            byte[] findBytes = findWhat.getBytes("UTF-8");
            for (int fa = 0; fa < findAt.length; fa++) {
                if (findAt[fa] == findBytes[0]) {
                    boolean find = true;
                    for (int i = 0; i < findBytes.length; i++) {
                        if (findAt[fa + i] != findBytes[i]) {
                            find = false;
                            break;
                        }
                    }
                    if (find)
                        return fa;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return -1;
    }

    /**
     * The object is serialized to memory first, so the file is opened for overwriting only after
     * writeObject succeeds; its bytes then pass through SoundSettings.compress into the file.
     */
    private void writeSave() {
        // Nothing is written until a save exists.
        if (saveData == null) {
            return;
        }

        FileHandle saveFile = getSaveFile();
        ObjectOutputStream objectOutputStream = null;
        OutputStream outputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(saveData);
            objectOutputStream.flush();
            outputStream = saveFile.write(false);
            SoundSettings.compress(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), outputStream);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        Gdx.app.log("GameData", "GameDataSaved.");
    }


}
