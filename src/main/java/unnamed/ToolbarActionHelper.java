/*
 * Touch forwarder for an overflow button: confirm shows the presenter's overflow popup, and back
 * hides it unless an open is still pending. getMenu returns the popup's ListPopup, or null when no
 * overflow popup exists.
 */
package unnamed;

import android.view.View;

public class ToolbarActionHelper
extends TouchForwarder {
    public final OverflowButton owner;

    public ToolbarActionHelper(OverflowButton owner, View view, ToolbarMenuPresenter presenter) {
        super(view);
        this.owner = owner;
    }

    public ListPopup getMenu() {
        OverflowPopupHolder popup = this.owner.presenter.overflowPopup;
        if (popup == null) {
            return null;
        }
        return popup.getPopup();
    }

    public boolean onBack() {
        ToolbarMenuPresenter presenter = this.owner.presenter;
        if (presenter.pendingOpen != null) {
            return false;
        }
        presenter.hideOverflow();
        return true;
    }

    public boolean onConfirm() {
        this.owner.presenter.showOverflow();
        return true;
    }
}
