/*
 * Stores an IBinder in a Bundle under a key once Kotlin null checks pass on the bundle and the
 * key.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.os.IBinder;

public final class BundleUtils2
{
    public static final void putBinder(final Bundle bundle, final String key, final IBinder binder) {
        Intrinsics.checkNotNull(bundle, "bundle");
        Intrinsics.checkNotNull(key, "key");
        bundle.putBinder(key, binder);
    }
}
