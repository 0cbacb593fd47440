package unnamed;

/**
 * An item type from the game data, by index (Item.getType): kind is its category (equipment
 * place), tier the level it needs, text its second text, code its sprite, amount its highest
 * level, typeId the type it is made from.
 */
public class ItemType {
    public int id;
    public String name;
    public String text;
    public boolean enabled;
    public byte tier;
    public byte kind;
    public byte amount;
    public int cost;
    public short weight;
    public int price;
    public int code;
    public int typeId;

    public ItemType(int id) {
        this.id = id;
    }
}
