package unnamed;

import com.badlogic.gdx.audio.Sound;

/**
 * The game's sound state: sounds pause with the app (paused), stop on exit, and the UI asks for its
 * click. The first commit ships no sound files, so there is nothing to play yet: the play calls
 * only keep the state.
 */
public class AudioHub {
    public static AudioHub instance;
    public boolean paused;
    public boolean suspended;
    public boolean stopped;
    /** The game's sound effects by number; a slot stays null while its sound isn't loaded. */
    public Sound[] sounds = new Sound[32];
    /** Sound switched off: the screens play nothing. */
    public boolean muted;
    /** The music asked for, -1 for none. */
    public int musicTrack = -1;

    public static AudioHub getInstance() {
        if (instance == null) {
            instance = new AudioHub();
        }
        return instance;
    }

    public void playClick() {
        this.playSound();
    }

    public void play() {
        this.playSound();
    }

    public void playSound() {
        this.stopped = false;
    }

    public void pauseAll() {
        this.paused = true;
    }

    public void resumeAll() {
        this.paused = false;
    }

    /** The sound effects on or off (settings flag 1); off mutes the screens' sounds. */
    public void setSoundEnabled(boolean on) {
        Settings.getInstance().setFlag(1, on);
        this.muted = !on;
    }

    /** The music on or off (settings flag 0); off drops the track playing. */
    public void setMusicEnabled(boolean on) {
        Settings.getInstance().setFlag(0, on);
        if (!on) {
            this.musicTrack = -1;
        }
    }

    public void setMusicTrack(int track) {
        this.musicTrack = track;
    }

    public void stopAll() {
        this.stopped = true;
    }

    public void release() {
        this.stopAll();
        instance = null;
    }
}
