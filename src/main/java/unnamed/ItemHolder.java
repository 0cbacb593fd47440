package unnamed;

/**
 * Holds one MenuEntryItem, which setItem supplies together with an index.
 */
public interface ItemHolder {
    public void setItem(MenuEntryItem item, int index);

    public MenuEntryItem getItem();
}
