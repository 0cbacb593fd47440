package unnamed;

/**
 * One listing of the player market (ShopScreen): the item offered (owner), its price in coins
 * (count), the seller's label, the listing's id (timestamp, sent back to buy it or act on it) and
 * when it expires (priority, in seconds since the epoch).
 */
public class ShopItem {
    public long timestamp;
    public Item owner;
    public int count;
    public String label;
    public long priority;
}
