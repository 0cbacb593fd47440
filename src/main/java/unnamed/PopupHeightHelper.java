/*
 * Forwards to the three-argument PopupWindow.getMaxAvailableHeight, which can leave bottom
 * decorations out of the available height.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public class PopupHeightHelper {
    public static int maxAvailableHeight(PopupWindow popupWindow, View anchor, int yOffset, boolean ignoreBottomDecorations) {
        return popupWindow.getMaxAvailableHeight(anchor, yOffset, ignoreBottomDecorations);
    }
}
