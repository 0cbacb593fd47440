/*
 * Asks a Paint whether its current typeface can render the given string.
 */
package unnamed;

import android.graphics.Paint;

public class PaintGlyphHelper {
    public static boolean hasGlyph(Paint paint, String str) {
        return paint.hasGlyph(str);
    }
}
