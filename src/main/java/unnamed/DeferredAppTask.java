/*
 * Runnable that clears all TextDrawer state, reloads game data with the given flag, then sets the
 * singleton's dataLoaded flag only after loading returns normally.
 */
package unnamed;

public class DeferredAppTask implements Runnable
{
    public final GameDataManager app;
    public final boolean enabled;
    
    public DeferredAppTask(final GameDataManager app, final boolean enabled) {
        this.app = app;
        this.enabled = enabled;
    }
    
    @Override
    public void run() {
        TextDrawer.disposeAll();
        this.app.loadGameData(this.enabled);
        GameDataManager.getInstance().dataLoaded = true;
    }
}
