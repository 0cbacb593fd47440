/*
 * Keeps a ListPopupWindow in step with its adapter's data. A data change calls show again only if
 * the popup is already showing, and invalidation dismisses it.
 */
package unnamed;

import androidx.appcompat.widget.ListPopupWindow;

import android.database.DataSetObserver;

public class PopupObserver extends DataSetObserver {
   public final ListPopupWindow popup;

   public PopupObserver(ListPopupWindow popup) {
      this.popup = popup;
   }

   @Override
   public void onChanged() {
      if (this.popup.isShowing()) {
         this.popup.show();
      }
   }

   @Override
   public void onInvalidated() {
      this.popup.dismiss();
   }
}
