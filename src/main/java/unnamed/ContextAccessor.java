/*
 * Static pass-throughs to Context that look up system services and their names by class and
 * resolve color resource ids.
 */
package unnamed;

import android.content.Context;

public class ContextAccessor {
    public static String getSystemServiceName(Context context, Class cls) {
        return context.getSystemServiceName(cls);
    }

    public static Object getSystemService(Context context, Class cls) {
        return context.getSystemService(cls);
    }

    public static int getColor(Context context, int i) {
        return context.getColor(i);
    }
}
