/*
 * Static pass-throughs to Android's device-protected storage calls: whether a context uses that
 * storage, the context's data directory, and a device-protected copy of the context; the three
 * platform calls need API level 24 or later.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class DeviceStorage {

    public static boolean isDeviceProtected(Context context) {
        return context.isDeviceProtectedStorage();
    }

    public static File getDataDirectory(Context context) {
        return context.getDataDir();
    }

    public static Context createDeviceProtectedContext(Context context) {
        return context.createDeviceProtectedStorageContext();
    }
}
