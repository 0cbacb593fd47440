/*
 * Null-or-empty check for strings, delegating to TextUtils.isEmpty.
 */
package unnamed;

import android.text.TextUtils;

public abstract class StringUtils {
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
