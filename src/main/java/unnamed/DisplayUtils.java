/*
 * Fills point with the display's real size in pixels, system bars included.
 */
package unnamed;

import android.graphics.Point;
import android.view.Display;

public class DisplayUtils {
    public static void readRealSize(Display display, Point point) {
        display.getRealSize(point);
    }
}
