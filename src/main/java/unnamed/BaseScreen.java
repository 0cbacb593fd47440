package unnamed;

import java.util.Vector;

/**
 * A tabbed window of a screen (owner), with its tab titles; tabIndex is the tab shown. Its tab row
 * is an OptionMenu (tabBar): layers are the tab bar's rows, the controls of each tab, and only
 * those of the tab shown stand in items, to be drawn and touched.
 */
public abstract class BaseScreen extends BaseWidget {
    public String[] titles;
    public int tabIndex;
    public Vector[] layers = { new Vector() };
    public OptionMenu tabBar;
    public int buttonsPerRow;

    public BaseScreen(GameContext context) {
        this.owner = context;
    }

    public BaseScreen(GameContext context, String title) {
        this(context, new String[] { title });
    }

    public BaseScreen(GameContext context, String[] titles) {
        this(context);
        this.titles = titles;
        this.layers = new Vector[Math.max(1, titles.length)];
        for (int i = 0; i < this.layers.length; i++) {
            this.layers[i] = new Vector();
        }
    }

    public int currentTab() {
        return this.tabIndex;
    }

    /** The index of the last tab: 0 for a window of one page, drawn as a plain dialog. */
    public int currentLayer() {
        return this.layers.length - 1;
    }

    /**
     * Makes the tab row from tabs' labels, each tabWidth wide (the window may not have its size yet),
     * in the title strip (its hits at y 2 to 22) that it stands for, above the content; its rows,
     * empty, become the layers (a window that makes its tabs again puts its controls on them again).
     */
    public void buildButtons(Message tabs, int tabWidth, int rows) {
        this.titles = tabs.labels;
        this.tabBar = new OptionMenu(tabs, tabWidth * tabs.labels.length + 12, 1, -1, 0, 0, 0, this);
        this.layers = this.tabBar.rowItems;
    }

    /** Puts control on tab's layer; it stays out of items while another tab is shown. */
    public void addToLayer(Component2 control, int tab) {
        this.layers[tab].addElement(control);
        if (tab != this.tabIndex) {
            this.unregister(control);
        }
    }

    /** Shows tab index: the controls of the other tabs leave items and its own come in. */
    public void selectTab(int index) {
        this.tabIndex = index;
        if (this.tabBar != null) {
            // the tab pressed last is no longer lit once a tab is shown, by a tap or by the window
            this.tabBar.layout.pendingIndex = -1;
            this.tabBar.setSelectedIndex(index);
            return;
        }
        for (int i = 0; i < this.layers.length; i++) {
            for (int j = 0; j < this.layers[i].size(); j++) {
                this.items.removeElement(this.layers[i].elementAt(j));
            }
        }
        for (int j = 0; j < this.layers[index].size(); j++) {
            this.register((Component2) this.layers[index].elementAt(j));
        }
    }

    @Override
    public void draw(Graphics g) {
        this.drawDialog(g, this.x, this.y, this.width, this.height, this.titles == null || this.currentLayer() > 0 ? "" : this.titles[0], (byte) 2, false);
        if (this.tabBar != null && this.currentLayer() > 0) {
            this.tabBar.draw(g, this.x);
        }
    }

    @Override
    public Vector getChildren() {
        Vector targets = super.getChildren();
        if (this.tabBar != null && this.currentLayer() > 0) {
            // before the title strip's own target (BaseWidget's menuBar), which it lies on
            targets.insertElementAt(this.tabBar.getBounds(), 0);
        }
        return targets;
    }

    /** A tap on the tab row shows the tab under it; subclasses call this first. */
    @Override
    public void onChildEvent(Event event, int x, int y) {
        if (this.tabBar != null && event.source == this.tabBar.layout) {
            int index = this.tabBar.layout.selectedIndex;
            if (index >= 0 && index < this.layers.length && index != this.tabIndex) {
                this.selectTab(index);
            }
        }
    }
}
