package unnamed;

/**
 * An item type from the game data, by index (Item.getType).
 */
public class ItemType {
    public int id;
    public String name;
    public String icon;
    public boolean enabled;
    public byte tier;
    public byte slots;
    public byte maxLevel;
    public int cost;
    public short weight;
    public int price;
    public int group;
    public int sort;

    public ItemType(int id) {
        this.id = id;
    }
}
