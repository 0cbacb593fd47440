/*
 * Sets a view's tooltip text through the platform View call.
 */
package unnamed;

import android.view.View;

public class TooltipHelper {

    public static void setTooltip(View view, CharSequence text) {
        view.setTooltipText(text);
    }

}
