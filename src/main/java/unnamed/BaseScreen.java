package unnamed;

/**
 * A tabbed window of a screen (owner), with its tab titles; tabIndex is the tab shown.
 */
public abstract class BaseScreen extends BaseWidget {
    public String[] titles;
    public int tabIndex;

    public BaseScreen(GameContext context) {
        this.owner = context;
    }

    public BaseScreen(GameContext context, String title) {
        this(context, new String[] { title });
    }

    public BaseScreen(GameContext context, String[] titles) {
        this(context);
        this.titles = titles;
    }

    public int currentTab() {
        return this.tabIndex;
    }
}
