package unnamed;

/**
 * One row of a ranking or list read from the server (ListScreen, InventoryScreen, ItemListPanel):
 * the player's name, with the columns each list shows.
 */
public class ParsedEntry {
    public String name;
    public String label;
    public String code;
    public String description;
    public String rateText;
    public int rank;
    public long value;
    public int total;
    public int amount;
    public int bonus;
    public int typeIndex;
    public long timestamp;
}
