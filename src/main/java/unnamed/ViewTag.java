/*
 * Base class for reading one typed value from a View. Subclasses supply fromView, which is used
 * from minSdk on; on older versions the value is read from the view's tag under tagKey instead.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public abstract class ViewTag {
    public final int tagKey;
    public final Class tagClass;
    public final int extraValue;
    public final int minSdk;

    public ViewTag(int tagKey, Class tagClass, int extraValue, int minSdk) {
        this.tagKey = tagKey;
        this.tagClass = tagClass;
        this.extraValue = extraValue;
        this.minSdk = minSdk;
    }

    // From minSdk on the value comes from the framework, before that from the view's tag.
    public Object getTag(View view) {
        boolean useApi = Build.VERSION.SDK_INT >= minSdk;
        if (useApi) {
            return fromView(view);
        }
        Object tag = view.getTag(tagKey);
        // A tag that is missing or of another class than tagClass gives null.
        return tagClass.isInstance(tag) ? tag : null;
    }

    public abstract Object fromView(View view);

    public boolean equalBooleans(Boolean a, Boolean b) {
        // Null counts as false, so null and Boolean.FALSE compare equal.
        boolean valA = a != null && a;
        boolean valB = b != null && b;
        return valA == valB;
    }
}
