/*
 * Keeps the given Android Context and the NotificationManager it looks up as a system service when
 * constructed.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationHelper {
    public final NotificationManager notificationManager;
    public final Context context;

    static {
        new HashSet<>();
    }

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
