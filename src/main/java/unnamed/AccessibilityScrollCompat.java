/*
 * Thin static wrappers that read and write an accessibility record's maximum horizontal and
 * vertical scroll offsets, passing each value straight through to the platform getter or setter.
 */
package unnamed;

import android.view.accessibility.AccessibilityRecord;

public class AccessibilityScrollCompat {

    public static void setScrollYLimit(AccessibilityRecord record, int maxScrollY) {
        record.setMaxScrollY(maxScrollY);
    }

    public static void setScrollXLimit(AccessibilityRecord record, int maxScrollX) {
        record.setMaxScrollX(maxScrollX);
    }

    public static int getScrollYLimit(AccessibilityRecord record) {
        return record.getMaxScrollY();
    }

    public static int getScrollXLimit(AccessibilityRecord record) {
        return record.getMaxScrollX();
    }

}
