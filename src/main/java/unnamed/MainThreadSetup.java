/*
 * MainThreadBase subclass whose constructor creates a Handler on Android's main Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadSetup extends MainThreadBase {
    public MainThreadSetup(ServiceBinder serviceBinder) {
        new Handler(Looper.getMainLooper());
    }
}
