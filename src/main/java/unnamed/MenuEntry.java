package unnamed;

/**
 * One entry of a menu or a list of people: its action id and label, or the name, alias and kind
 * a packet gives.
 */
public class MenuEntry {
    public int id;
    public String label;
    public String name;
    public String alias;
    public byte kind;

    public MenuEntry() {
    }

    public MenuEntry(int id, String label) {
        this.id = id;
        this.label = label;
    }
}
