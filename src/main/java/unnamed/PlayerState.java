package unnamed;

/**
 * The drop-down picker SchedulerBase.createSequencer builds (the chat window's channel picker): a
 * ListBox of rows itemHeight high that opens downward; getLastCode is the entry picked.
 */
public class PlayerState extends ListBox {
    public PlayerState(int x, int y, int width, int itemHeight, int visibleRows, Message model, SchedulerBase listener, boolean notifyOnChange) {
        super(x, y, width, visibleRows, model, listener, 0, notifyOnChange);
        if (itemHeight != this.itemHeight) {
            this.itemHeight = itemHeight;
            this.setModel(model, visibleRows);
        }
    }

    public int getLastCode() {
        return this.model.selectedIndex;
    }
}
