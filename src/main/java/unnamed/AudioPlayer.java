package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;

/**
 * Plays a voice message (PollingWorker kind 18): its samples, 16-bit mono at 8000 per second as
 * VoiceRecorder records them, through an audio device held until played. playing tells that a
 * message has been played since the last check.
 */
public class AudioPlayer {
    public static boolean playing;
    public short[] samples;
    public AudioDevice line;

    public AudioPlayer(short[] samples) {
        this.samples = samples;
        this.line = Gdx.audio.newAudioDevice(8000, true);
    }

    public void dispose() {
        this.line.dispose();
        this.samples = null;
    }
}
