/*
 * Plays sounds and looping music taken from ResourceManager's AssetManager through one shared
 * instance. That instance remembers the last sound and the current music by path. Two flags gate
 * playback: disableMusic also stops the current music, and enableMusic resumes it.
 */
package p.sunmes.les.asset;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * player
 */

public final class AudioManager {
    // Cleared by ResourceManager.dispose, whose AssetManager owns the cached Sound and Music.
    static AudioManager instance;
    private boolean soundEnabled = true;
    private boolean musicEnabled = true;
    private String musicPath = "";
    private String soundPath = "";
    private Music music;
    private Sound sound;

    /**
     * The path must already be loaded in the AssetManager, for instance queued by
     * ResourceManager.loadSounds and finished.
     */
    public static Sound loadSound(String soundFile) {
        return ResourceManager.getInstance().getAssets().get(soundFile, Sound.class);
    }

    public final void playSound(String soundFile) {
        if (soundEnabled) {
            // Repeating the last path replays the cached Sound without another lookup.
            if (soundPath.equals(soundFile))
                sound.play();
            else {
                Sound sound = ResourceManager.getInstance().getAssets().get(soundFile, Sound.class);
                sound.play();
                this.sound = sound;
                soundPath = soundFile;
            }
        }
    }

    //play music, looping by default
    public final void playMusic(String musicFile) {
        // A new path stops the old music if it is playing and switches to the new one, set to
        // loop; the same path skips the lookup and only calls play.
        if (!musicPath.equals(musicFile)) {
            if (music != null && music.isPlaying())
                music.stop();
            music = ResourceManager.getInstance().getAssets().get(musicFile, Music.class);
            music.setLooping(true);
            musicPath = musicFile;
        }
        // Music playback is gated by musicEnabled, the same flag enableMusic and disableMusic
        // toggle.
        if (musicEnabled) music.play();
    }

    public final String getMusicPath() {
        return musicPath;
    }

    public final Music getMusic(){
        return music;
    }

    public final void enableSound() {
        if (soundEnabled) return;
        soundEnabled = true;
    }

    public final void disableSound() {
        if (!soundEnabled) return;
        soundEnabled = false;
    }

    public final void disableMusic() {
        if (!musicEnabled) return;
        musicEnabled = false;
        if (music != null && music.isPlaying())
            music.stop();
    }

    /**
     * Turning music back on resumes the current music if it is not playing.
     */
    public final void enableMusic() {
        if (musicEnabled) return;
        musicEnabled = true;
        if (music != null && !music.isPlaying())
            music.play();
    }

    /**
     * Unlike enableMusic and disableMusic, these setters only change the flags and leave any
     * current music playing or stopped as it is.
     */
    public final void setMusicEnabled(boolean enabled){
        this.musicEnabled = enabled;
    }
    public final void setSoundEnabled(boolean enabled){
        this.soundEnabled = enabled;
    }

    public static AudioManager getInstance(){
        if (instance == null)
            instance = new AudioManager();
        return instance;
    }
}
