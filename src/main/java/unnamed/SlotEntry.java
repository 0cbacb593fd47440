package unnamed;

/**
 * One offer of the event centre (AlarmScreen): the code sent to claim it, its label, the group
 * (menu item) it is listed under, the item given, and its state: 0 not reached yet, 1 due for
 * claiming, 2 claimed.
 */
public class SlotEntry {
    public int code;
    public String label;
    public int group;
    public Item item;
    public byte state;

    /** Due: the reward can be claimed now. */
    public boolean isActive() {
        return this.state == 1;
    }
}
