/*
 * Forwards popup behaviour for an action menu item view: getItemData reaches a list popup through
 * the view's oOMar, its owner and that owner's popupHelper, and isActionEnabled runs that lookup
 * only after the item's invoker succeeds.
 */
package unnamed;

import androidx.appcompat.view.menu.ActionMenuItemView;

public class ActionMenuItemWrapper extends PopupForwarder {

    public final ActionMenuItemView menuItemView;

    @Override
    public ListPopup getItemData() {
        ListPopup listPopup = null;
        // If oOMar or popupHelper is null the result is null instead of an exception.
        if (menuItemView.oOMar != null) {
            PopupHelper popupHelper = menuItemView.oOMar.owner.popupHelper;
            if (popupHelper != null) {
                listPopup = popupHelper.getPopup();
            }
        }
        return listPopup;
    }

    public ActionMenuItemWrapper(ActionMenuItemView _menuItemView) {
        super(_menuItemView);
        this.menuItemView = _menuItemView;
    }

    // Invokes the item, then reports whether its popup is showing.
    @Override
    public boolean isActionEnabled() {
        ActionMenuItemView menuItemView = this.menuItemView;
        MenuItemInvoker invoker = menuItemView.Krhj;
        boolean result = false;
        // With no invoker, or when invoke returns false, the popup is never looked up and the
        // result stays false.
        if (invoker != null && invoker.invoke(menuItemView.novD)) {
            ListPopup itemData = getItemData();
            if (itemData != null && itemData.isShowing()) {
                result = true;
            }
        }
        return result;
    }
}
