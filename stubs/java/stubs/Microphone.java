// Stand-in for a microphone, which this machine lacks: without a sound device libGDX's desktop audio
// records nothing and returns at once. This recorder gives a 440 Hz tone in real time, as a
// microphone gives its samples; plugIn puts it under Gdx.audio.newAudioRecorder.
package stubs;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioRecorder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public final class Microphone implements AudioRecorder {
    private final int rate;
    private long sample;

    public Microphone(int rate) {
        this.rate = rate;
    }

    /** The desktop's audio, with this microphone for its recorder. */
    public static synchronized void plugIn() {
        Audio audio = Gdx.audio;
        if (audio == null || Proxy.isProxyClass(audio.getClass())) {
            return;
        }
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class}, (proxy, method, args) -> {
            if (method.getName().equals("newAudioRecorder")) {
                return new Microphone((Integer) args[0]);
            }
            try {
                return method.invoke(audio, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    @Override
    public void read(short[] samples, int offset, int numSamples) {
        try {
            Thread.sleep(numSamples * 1000L / this.rate);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (int i = 0; i < numSamples; i++, this.sample++) {
            samples[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * this.sample / this.rate));
        }
    }

    @Override
    public void dispose() {
    }
}
