package unnamed;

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

    public void stopAll() {
        this.stopped = true;
    }

    public void release() {
        this.stopAll();
        instance = null;
    }
}
