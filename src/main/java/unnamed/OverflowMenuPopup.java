/*
 * Shows an ActionMenuPresenter's menu as a popup with the overflow menu style, anchored to the
 * presenter's anchor view. The constructor used fixes mode. dismiss reads mode to clear the
 * matching reference on the presenter before the base dismissal runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.obtevia.mocdiep.R;

public class OverflowMenuPopup extends PopupWindow2 {
    public final ActionMenuPresenter owner;
    // Set by the constructor that was used; decides what dismiss() clears on the owner.
    public final int mode;

    public OverflowMenuPopup(ActionMenuPresenter presenter, Context context, MenuBuilder menuBuilder, View view, boolean z) {
        super(context, menuBuilder, view, z, R.attr.actionOverflowMenuStyle, 0);
        this.mode = 1;
        this.owner = presenter;
        // Gravity.END
        this.gravity = 8388613;
        setAnchorView(presenter.anchorView);
    }

    @Override
    public void dismiss() {
        // Mode 0 only drops the presenter's overflowPopup. Mode 1 also closes the presenter's
        // menu, when there is one, and clears openMenu.
        switch (this.mode) {
            case 0:
                this.owner.overflowPopup = null;
                super.dismiss();
                return;
            default:
                MenuBuilder menuBuilder = this.owner.menu;
                if (menuBuilder != null) {
                    menuBuilder.close(true);
                }
                this.owner.openMenu = null;
                super.dismiss();
                return;
        }
    }

    public OverflowMenuPopup(ActionMenuPresenter presenter, Context context, MenuPresenter menuPresenter, View view) {
        super(context, menuPresenter, view, false, R.attr.actionOverflowMenuStyle, 0);
        this.mode = 0;
        this.owner = presenter;
        setAnchorView(presenter.anchorView);
        // While the menu is not collapsed, the popup anchors to the overflow button, or to
        // fallbackView when there is no button.
        if (!menuPresenter.menu.isCollapsed()) {
            View view2 = presenter.overflowButton;
            view2 = view2 == null ? (View) presenter.fallbackView : view2;
            this.anchor = view2;
        }
    }
}
