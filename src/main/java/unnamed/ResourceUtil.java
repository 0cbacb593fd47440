package unnamed;

import com.badlogic.gdx.utils.Disposable;

public class ResourceUtil {
    /** Disposes a libGDX resource; null and other objects are left alone. */
    public static void release(Object resource) {
        if (resource instanceof Disposable) {
            ((Disposable) resource).dispose();
        }
    }
}
