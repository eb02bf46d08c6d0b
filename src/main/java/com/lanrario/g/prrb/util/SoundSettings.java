/*
 * Keeps a packageIndex/showCount pair and supplies static LZMA stream helpers plus factories for
 * sound and music toggle buttons. compress writes 5 coder property bytes, then an 8-byte
 * little-endian length, then the compressed data, and decompress reads them back in the same
 * order. Each toggle button takes its starting state from GameData's save data, applies it to
 * AudioManager at once, and on every change updates the saved flag, updates the audio and saves
 * the game. Save data must therefore be available before either button is created.
 */
package com.lanrario.g.prrb.util;

import com.badlogic.gdx.utils.compression.lzma.Decoder;
import com.badlogic.gdx.utils.compression.lzma.Encoder;
import com.lanrario.g.prrb.session.GameData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import p.sunmes.les.actor.ToggleButton;
import p.sunmes.les.asset.AudioManager;
import p.sunmes.les.callback.Callback;
import p.sunmes.les.util.TextureUtils;

public class SoundSettings {
    public int packageIndex;
    public int showCount;

    public SoundSettings() {

    }

    public SoundSettings(int packageIndex, int showCount) {
        this.packageIndex = packageIndex;
        this.showCount = showCount;
    }

    /**
     * Every encoder setter is checked before anything is written, so a rejected setting throws
     * RuntimeException and leaves the output untouched.
     */
    public static void compress(InputStream inputStream, OutputStream outputStream) throws IOException {
        LzmaProperties lzmaProperties = new LzmaProperties();
        Encoder encoder = new Encoder();
        if (!encoder.SetAlgorithm(lzmaProperties.algorithm))
            throw new RuntimeException("Incorrect compression mode");
        if (!encoder.SetDictionarySize(lzmaProperties.dictionarySize))
            throw new RuntimeException("Incorrect dictionary size");
        if (!encoder.SetNumFastBytes(lzmaProperties.numFastBytes))
            throw new RuntimeException("Incorrect -fb value");
        if (!encoder.SetMatchFinder(lzmaProperties.matchFinder))
            throw new RuntimeException("Incorrect -mf value");
        // Literal position bits are passed as a literal 0 instead of a field value.
        if (!encoder.SetLcLpPb(lzmaProperties.literalContextBits, 0, lzmaProperties.posBits))
            throw new RuntimeException("Incorrect -lc or -lp or -pb value");
        // With end markers off, the decoder stops using the length in the size header written
        // below.
        encoder.SetEndMarkerMode(false);
        encoder.WriteCoderProperties(outputStream);
        // The length is the count that available() reports; 0 becomes -1, which is written as
        // eight 0xFF bytes.
        long fileSize = inputStream.available();
        if (fileSize == 0) fileSize = -1;
        // 8-byte little-endian size header
        for (int i = 0; i < 8; i++) {
            // Writes the lowest byte first, so a length of 1000 (0x3E8) is written as E8 03
            // followed by six zero bytes.
            outputStream.write((int) (fileSize >>> (8 * i)) & 0xFF);
        }
        // Passing -1 for both sizes and no progress listener leaves the encoder to read until the
        // input ends.
        encoder.Code(inputStream, outputStream, -1, -1, null);
    }

    public static void decompress(InputStream inputStream, OutputStream outputStream) throws IOException {
        // A single read must return all 5 property bytes; a shorter read throws even if more data
        // would arrive later.
        byte properties[] = new byte[5];
        if (inputStream.read(properties, 0, 5) != 5)
            throw new RuntimeException("input .lzma file is too short");
        Decoder decoder = new Decoder();
        if (!decoder.SetDecoderProperties(properties))
            throw new RuntimeException("Incorrect stream properties");
        long uncompressedSize = 0;
        for (int i = 0; i < 8; i++) {
            int v = inputStream.read();
            if (v < 0)
                throw new RuntimeException("Can't read stream size");
            // Rebuilds the little-endian length in the same byte order that compress used.
            uncompressedSize |= ((long) v) << (8 * i);
        }
        if (!decoder.Code(inputStream, outputStream, uncompressedSize))
            throw new RuntimeException("Error in data stream");
    }

    public static ToggleButton createSoundSwitch() {
        ToggleButton soundToggleButton = new ToggleButton(TextureUtils.getImage("gfx/yinxiao1.png"),
                TextureUtils.getImage("gfx/yinxiao2.png"));
        // No callbacks are registered yet, so setting the starting state here cannot save the game
        // or toggle audio through them.
        soundToggleButton.setToggled(GameData.getSaveData().isSoundOn);
        // Brings AudioManager into line with the stored setting before the user touches the
        // button.
        AudioManager.getInstance().setSoundEnabled(soundToggleButton.isToggled());
        soundToggleButton.setOnEnable(new Callback() {
            @Override
            public void call() {
                // The order is: update the save flag, change the audio, then persist, so the saved
                // file records the new state.
                GameData.getSaveData().isSoundOn = true;
                AudioManager.getInstance().enableSound();
                GameData.saveGame();
            }
        });
        soundToggleButton.setOnDisable(new Callback() {
            @Override
            public void call() {
                GameData.getSaveData().isSoundOn = false;
                AudioManager.getInstance().disableSound();
                GameData.saveGame();
            }
        });
        return soundToggleButton;
    }

    /**
     * Works like createSoundSwitch but uses the music images, the isMusicOn flag and
     * AudioManager's music methods.
     */
    public static ToggleButton createMusicSwitch() {
        ToggleButton musicToggleButton = new ToggleButton(TextureUtils.getImage("gfx/yinyue1.png"),
                TextureUtils.getImage("gfx/yinyue2.png"));
        musicToggleButton.setToggled(GameData.getSaveData().isMusicOn);
        AudioManager.getInstance().setMusicEnabled(musicToggleButton.isToggled());
        musicToggleButton.setOnEnable(new Callback() {
            @Override
            public void call() {
                GameData.getSaveData().isMusicOn = true;
                AudioManager.getInstance().enableMusic();
                GameData.saveGame();
            }
        });
        musicToggleButton.setOnDisable(new Callback() {
            @Override
            public void call() {
                GameData.getSaveData().isMusicOn = false;
                AudioManager.getInstance().disableMusic();
                GameData.saveGame();
            }
        });
        return musicToggleButton;
    }
}
