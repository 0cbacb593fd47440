package unnamed;

/**
 * An item attribute from the game data, by index (ActionCode.getEntry). name is its text
 * template, where '#' stands for the value; groupId its kind (8: no levels), level its tier.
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

    /** The value the attribute gains at each level, from description "a,b,c" (level 1 first). */
    public int[] levelValues() {
        String[] parts = MiscUtils.splitString(this.description, ",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }
}
