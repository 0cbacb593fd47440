package unnamed;

/**
 * One reward cell of AlarmScreen's event tabs, as the server lists it: its code (sent back in -70
 * to take it), label, group (the tab row it belongs to), the item it gives, and its state: 0 can be
 * taken, 1 taken, 2 not reached yet.
 */
public class SlotEntry {
    public int code;
    public String label;
    public int group;
    public Item item;
    public byte state;

    /** Whether the reward can still be taken. */
    public boolean isActive() {
        return this.state == 0;
    }
}
