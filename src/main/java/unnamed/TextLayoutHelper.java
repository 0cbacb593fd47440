/*
 * Layout helper for TextView text: it reads the horizontal-scrolling flag reflectively, and
 * builder setup is not supported here.
 */
package unnamed;

import android.text.StaticLayout;
import android.widget.TextView;

public class TextLayoutHelper {
    // Unsupported here; always throws
    public void setupBuilder(StaticLayout.Builder builder, TextView view) {
        throw null;
    }

    /**
     * Invokes getHorizontallyScrolling by reflection, with Boolean.FALSE as the default.
     */
    public boolean isHorizontallyScrolling(TextView view) {
        return (Boolean) ReflectionHelper.callOrDefault(view, "getHorizontallyScrolling", Boolean.FALSE);
    }
}
