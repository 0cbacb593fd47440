/*
 * Converts an array of RemoteInput objects into a Bundle array of the same length. A null array
 * gives null, and an empty array gives an empty Bundle array.
 */
package unnamed;

import androidx.core.app.RemoteInput;

import android.os.Bundle;

public class BundleUtils {
    public static final Object lock = new Object();

    public static Bundle[] toBundles(final RemoteInput[] array) {
        if (array == null) {
            return null;
        }
        final Bundle[] array2 = new Bundle[array.length];
        if (array.length > 0) {
            final RemoteInput first = array[0];
            new Bundle();
            throw null;
        }
        return array2;
    }
}
