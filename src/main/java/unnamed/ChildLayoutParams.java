/*
 * Margin-carrying layout parameters for child views, built from XML attributes, from another
 * params object, or from an explicit width and height.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ChildLayoutParams extends ViewGroup.MarginLayoutParams {
    public ChildLayoutParams(Context c, AttributeSet attr) {
        super(c, attr);
    }

    public ChildLayoutParams(ViewGroup.LayoutParams p) {
        super(p);
    }

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}
