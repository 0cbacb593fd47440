/*
 * List adapter over a menu's items that hides one item, the menu's excludedItem. updateSelection
 * finds that item in nonActionItems and stores its index in checkedPosition, or -1 if absent.
 * getCount then reports one fewer item and getItem skips over the hidden slot. Items come from
 * nonActionItems when fromSubMenu is set and from the visible items otherwise. checkedPosition is
 * refreshed only at construction and in notifyDataSetChanged, so the adapter must be notified
 * after the menu changes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    public Menu3 menu;
    public final LayoutInflater inflater;
    /**
     * -1 means no item is hidden.
     */
    public int checkedPosition = -1;
    public boolean checkable;
    public final boolean fromSubMenu;
    public final int itemLayout;

    public MenuAdapter(Menu3 menu, LayoutInflater inflater, boolean fromSubMenu, int itemLayout) {
        this.fromSubMenu = fromSubMenu;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayout = itemLayout;
        this.updateSelection();
    }

    @Override
    public int getCount() {
        ArrayList<MenuEntryItem> items;
        if (this.fromSubMenu) {
            this.menu.updateActionItems();
            items = this.menu.nonActionItems;
        } else {
            items = this.menu.getVisibleItems();
        }
        int checked = this.checkedPosition;
        int numItems = items.size();
        if (checked < 0) {
            return numItems;
        }
        // One slot is hidden: 5 items with checkedPosition 2 give a count of 4.
        return numItems - 1;
    }

    @Override
    public MenuEntryItem getItem(int position) {
        ArrayList<MenuEntryItem> items;
        if (this.fromSubMenu) {
            this.menu.updateActionItems();
            items = this.menu.nonActionItems;
        } else {
            items = this.menu.getVisibleItems();
        }
        // With checkedPosition 2, position 1 reads list index 1 and position 2 reads index 3.
        int checked = this.checkedPosition;
        // The excluded item is skipped, so later positions shift by one
        if (checked >= 0 && position >= checked) {
            position++;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused; itemLayout is inflated only when it is null.
        if (convertView == null) {
            convertView = this.inflater.inflate(this.itemLayout, parent, false);
        }
        int currentGroupId = this.getItem(position).groupId;
        int previousPosition = position - 1;
        // The first row compares with itself, so it never gets a separator.
        int previousGroupId = previousPosition >= 0 ? this.getItem(previousPosition).groupId : currentGroupId;
        ListMenuItemView itemView = (ListMenuItemView) convertView;
        boolean shouldShowSeparator = this.menu.isGroupDividerEnabled()
                && currentGroupId != previousGroupId;
        if (itemView.NkoX != null) {
            // The divider shows only when group dividers are enabled, the group id differs from
            // the previous row's, and SQIZJP is false.
            int visibility = !itemView.SQIZJP && shouldShowSeparator ? View.VISIBLE : View.GONE;
            itemView.NkoX.setVisibility(visibility);
        }
        MenuItemView menuItemView = (MenuItemView) convertView;
        // The two flags are set but never cleared here, so a recycled view keeps them.
        if (this.checkable) {
            itemView.oNWjvO = true;
            itemView.JSNqyiAX = true;
        }
        menuItemView.setItem(this.getItem(position), 0);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The hidden index is recomputed before observers query counts and items again.
        this.updateSelection();
        super.notifyDataSetChanged();
    }

    public void updateSelection() {
        MenuEntryItem selectedItem = this.menu.excludedItem;
        int index;
        if (selectedItem != null) {
            this.menu.updateActionItems();
            ArrayList<MenuEntryItem> list = this.menu.nonActionItems;
            int i = 0;
            for (int size = list.size(); i < size; i++) {
                MenuEntryItem currentItem = list.get(i);
                // Items are matched by reference identity, not equals.
                if (currentItem == selectedItem) {
                    index = i;
                    this.checkedPosition = index;
                    return;
                }
            }
        }
        index = -1;
        this.checkedPosition = index;
    }
}
