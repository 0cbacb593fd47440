/*
 * Resizes and repositions a SearchView's dropdown each time the watched view lays out. It combines
 * a child view's width, another child's left padding, the dropdown background's padding and, when
 * a flag is set, the icon width plus text padding.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.obtevia.mocdiep.R;

public class SearchViewLayoutListener implements View.OnLayoutChangeListener {
    public final SearchView searchView;

    public SearchViewLayoutListener(SearchView searchView) {
        this.searchView = searchView;
    }

    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Nothing changes until the measured child is wider than one pixel.
        if (this.searchView.ljmz.getWidth() > 1) {
            int iconOffset;
            Resources resources = this.searchView.getContext().getResources();
            int anchorPadding = this.searchView.OrPMlGFA.getPaddingLeft();
            Rect rect = new Rect();
            boolean isRtl = LayoutDirectionHelper.isRtl((View)this.searchView);
            if (this.searchView.qgCvJVVf) {
                int iconWidth = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width);
                int textPadding = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left);
                iconOffset = iconWidth + textPadding;
            } else {
                iconOffset = 0;
            }
            this.searchView.GtkE.getDropDownBackground().getPadding(rect);
            int offset;
            if (isRtl) {
                // In right-to-left layouts only the background's left padding is undone; the
                // anchor padding and icon offset are left out of the offset.
                offset = -rect.left;
            } else {
                offset = anchorPadding - (rect.left + iconOffset);
            }
            this.searchView.GtkE.setDropDownHorizontalOffset(offset);
            // Example: child width 300, background padding 8 on each side, icon offset 40 and
            // anchor padding 16 give 300 + 8 + 8 + 40 - 16 = 340.
            int width = this.searchView.ljmz.getWidth() + rect.left + rect.right + iconOffset - anchorPadding;
            this.searchView.GtkE.setDropDownWidth(width);
            return;
        }
    }
}
