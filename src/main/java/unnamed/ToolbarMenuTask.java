/*
 * Runnable whose mode selects one of two toolbar actions. Mode 0 removes the provider items
 * recorded last time, lets the menu host helper add new ones, and records only the newly added
 * items. Any other mode collapses the expanded action view when both the presenter and its item
 * exist.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarMenuTask implements Runnable {
   public final int mode;
   public final Toolbar toolbar;

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            Toolbar toolbar = this.toolbar;
            // Remove the items added by the menu providers last time
            for (MenuItem item : (ArrayList<MenuItem>) toolbar.mProvidedMenuItems) {
               toolbar.getMenu().removeItem(item.getItemId());
            }

            Menu menu = toolbar.getMenu();
            ArrayList oldMenuItems = toolbar.getCurrentMenuItems();
            toolbar.mMenuHostHelper.onCreateMenu(menu, new CompatMenuInflater(toolbar.getContext()));
            ArrayList newMenuItems = toolbar.getCurrentMenuItems();
            // Subtracting the snapshot taken before onCreateMenu keeps the toolbar's own items out
            // of mProvidedMenuItems. As a result, the next run removes only items that providers
            // added.
            newMenuItems.removeAll(oldMenuItems);
            toolbar.mProvidedMenuItems = newMenuItems;
            break;
         default:
            ExpandedViewPresenter presenter = this.toolbar.mExpandedMenuPresenter;
            if (presenter != null) {
               MenuEntryItem item = presenter.currentExpandedItem;
               if (item != null) {
                  item.collapseActionView();
               }
            }
      }
   }

   public ToolbarMenuTask(Toolbar toolbar, int mode) {
      this.mode = mode;
      this.toolbar = toolbar;
   }
}
