package unnamed;

/**
 * A named group of items in the shop's group tab (UpgradeScreen tab 2): its title, its items
 * (listener, an Item[]) and whether it is loaded, which locks the group's buy button.
 */
public class LoadResultHandler {
    public Object title;
    public Object listener;
    public boolean loaded;

    public LoadResultHandler(Object title, Object listener, boolean loaded) {
        this.title = title;
        this.listener = listener;
        this.loaded = loaded;
    }
}
