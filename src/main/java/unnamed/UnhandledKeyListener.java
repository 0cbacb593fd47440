/*
 * Callback returning whether it consumed an unhandled Android key event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public interface UnhandledKeyListener {
    public abstract boolean onUnhandledKeyEvent(View v, KeyEvent ev);
}
