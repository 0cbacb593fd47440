/*
 * Abstract provider of Android views chosen by an integer type, plus an activity check.
 */
package unnamed;

import android.view.View;

public abstract class ViewHost {

    public abstract boolean isActive();

    public abstract View getView(int viewType);
}
