/*
 * Contract for a holder that takes a menu item with an index and returns it.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuItemImpl;

public interface ItemHolder {
    public void setItem(MenuItemImpl item, int index);

    public MenuItemImpl getItem();
}
