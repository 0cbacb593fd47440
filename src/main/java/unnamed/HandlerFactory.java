/*
 * Creates an asynchronous Handler on a given Looper through Android's Handler.createAsync.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class HandlerFactory {
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
