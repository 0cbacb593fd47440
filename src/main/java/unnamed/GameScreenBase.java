package unnamed;

/**
 * A screen GameDataManager.setScreen can leave: release closes its windows when another screen
 * takes its place.
 */
public abstract class GameScreenBase extends GameContext {
    public int volume;

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void release() {
        this.screenStack.removeAllElements();
        this.scheduler = this;
    }
}
