package unnamed;

/**
 * The drop-down picker SchedulerBase.createSequencer builds (the chat window's channel picker): a
 * ListBox of rows itemHeight high that opens upward, as it sits at its window's foot (the lower of
 * ShopScreen's pickers does the same), so its rows stay inside the window; getLastCode is the entry
 * picked.
 */
public class PlayerState extends ListBox {
    public PlayerState(int x, int y, int width, int itemHeight, int visibleRows, Message model, SchedulerBase listener, boolean notifyOnChange) {
        super(x, y, width, visibleRows, model, listener, 1, notifyOnChange);
        if (itemHeight != this.itemHeight) {
            this.itemHeight = itemHeight;
            this.setModel(model, visibleRows);
        }
    }

    public int getLastCode() {
        return this.model.selectedIndex;
    }
}
