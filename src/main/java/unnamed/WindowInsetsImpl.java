/*
 * Window-insets implementation over a platform WindowInsets. inset passes the four amounts to the
 * platform object and wraps the result in a new WindowInsetsCompat; setStableInsets does nothing
 * with its argument.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImpl
extends WindowInsetsBase {
    public Insets mConsumedInsets = null;
    public Insets mMandatoryInsets = null;
    public Insets mStableInsets = null;

    public WindowInsetsImpl(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public WindowInsetsCompat inset(int n, int n2, int n3, int n4) {
        return WindowInsetsCompat.wrap(this.platformInsets.inset(n, n2, n3, n4));
    }

    @Override
    public void setStableInsets(Insets insets) {
    }
}
