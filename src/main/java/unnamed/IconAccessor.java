/*
 * Static helpers that cast an untyped object to an Android Icon and read its URI, type, resource
 * package or resource id; a non-Icon argument throws ClassCastException.
 */
package unnamed;

import android.graphics.drawable.Icon;
import android.net.Uri;

public class IconAccessor {

    public static Uri getUri2(Object icon) {
        return ((Icon) icon).getUri();
    }

    public static int getType2(Object icon) {
        return ((Icon) icon).getType();
    }

    public static String getResPackage2(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getResId2(Object icon) {
        return ((Icon) icon).getResId();
    }
}
