/*
 * Forwards two calls to a View.AccessibilityDelegate, performing an accessibility action on a view
 * and fetching the view's node provider, and returns the delegate's result unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

public class AccessibilityCompat {
	public static boolean performAction(
		View.AccessibilityDelegate accessibilityDelegate, View view,
		int i,
		Bundle bundle) {
		return accessibilityDelegate.performAccessibilityAction(view, i, bundle);
	}

	public static AccessibilityNodeProvider getNodeProvider(
		View.AccessibilityDelegate accessibilityDelegate,
		View view) {
		return accessibilityDelegate.getAccessibilityNodeProvider(view);
	}
}
