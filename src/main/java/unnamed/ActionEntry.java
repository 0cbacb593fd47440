package unnamed;

/**
 * An item attribute from the game data, by index (ActionCode.getEntry). name is its text
 * template, where '#' stands for the value.
 */
public class ActionEntry {
    public int id;
    public String name;
    public byte groupId;
    public byte level;
    public String description;

    public ActionEntry(int id) {
        this.id = id;
    }
}
