/*
 * Holds a ServiceCallback with its ComponentName; the static bind method binds to a service that
 * handles the Custom Tabs service action.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ServiceBinder {
    public final ServiceCallback connection;

    public ServiceBinder(ServiceCallback connection, ComponentName componentName) {
        this.connection = connection;
        this.componentName = componentName;
    }

    public final ComponentName componentName;

    public static boolean bind(Context context, String packageName, ConnectionCallback connection) {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        // A null or empty package leaves the intent implicit, so it resolves by action alone.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // Flags 33 are BIND_AUTO_CREATE (1) plus BIND_WAIVE_PRIORITY (32).
        return context.bindService(intent, connection, 33);
    }
}
