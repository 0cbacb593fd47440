/*
 * Abstract Binder base that implements ServiceCallback and defines a zero transaction code.
 */
package unnamed;

import android.os.Binder;

public abstract class CallbackStub extends Binder implements ServiceCallback {
    public static final int TRANSACTION_DEFAULT;

    static {
        TRANSACTION_DEFAULT = 0;
    }
}
