package unnamed;

import android.os.Bundle;

public class BundleUtils {
    public static final Object lock = new Object();

    /**
     * A null input gives null, and an empty array gives an empty array.
     */
    public static Bundle[] toBundles(final BundleSource[] array) {
        if (array == null) {
            return null;
        }
        final Bundle[] array2 = new Bundle[array.length];
        if (array.length > 0) {
            final BundleSource first = array[0];
            new Bundle();
            throw null;
        }
        return array2;
    }
}
