/*
 * A context wrapper type with a shared lock object; wrap returns the same context it was given,
 * whatever its type or resources.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public class ResourceContextWrapper
extends ContextWrapper {
    public static final Object LOCK;

    static {
        LOCK = new Object();
    }

    public static Context wrap(Context context) {
        if (!(context instanceof ResourceContextWrapper) && !(context.getResources() instanceof TintAwareResources)) {
            context.getResources();
            int level = ResourceCompat.level;
        }
        return context;
    }

    /**
     * Starts with a null base context, so a subclass must attach one before any Context call.
     */
    protected ResourceContextWrapper() {
        super(null);
    }
}
