/*
 * Static pass-throughs for an Activity's permission rationale check and permission request. A
 * third helper casts its argument to OnSharedElementsReadyListener and signals it; an argument of
 * another type throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.SharedElementCallback;

public class PermissionCompat {

   public static boolean shouldShowRationale(Activity activity, String permission) {
      return activity.shouldShowRequestPermissionRationale(permission);
   }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void notifySharedElementsReady(Object observer) {
        ((SharedElementCallback.OnSharedElementsReadyListener)observer).onSharedElementsReady();
    }
}
