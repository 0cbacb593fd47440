/*
 * Sets a given Icon as the large icon of a BigPictureStyle with one static call.
 */
package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;

public class BigPictureStyleHelper {
    public static void setLargeIcon(Notification.BigPictureStyle style, Icon icon) {
        style.bigLargeIcon(icon);
    }
}
