package unnamed;

import android.app.Notification;
import android.graphics.drawable.Icon;

/**
 * Static forwarders to Notification.BigPictureStyle. These setters exist only on API 31 and later,
 * so callers must check the SDK level.
 */
public class NotificationStyleHelper {
	public static void setShowBigPictureWhenCollapsed(Notification.BigPictureStyle notificationBigPictureStyle, boolean showWhenCollapsed) {
		notificationBigPictureStyle.showBigPictureWhenCollapsed(showWhenCollapsed);
	}

	public static void setContentDescription(Notification.BigPictureStyle notificationBigPictureStyle, CharSequence contentDescription) {
		notificationBigPictureStyle.setContentDescription(contentDescription);
	}

	public static void setBigPicture(Notification.BigPictureStyle notificationBigPictureStyle, Icon picture) {
		notificationBigPictureStyle.bigPicture(picture);
	}
}
