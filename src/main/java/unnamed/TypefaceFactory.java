/*
 * Builds a Typeface from a base typeface, a weight and italic flag.
 */
package unnamed;

import android.graphics.Typeface;

public class TypefaceFactory {
    public static Typeface createTypeface(Typeface typeface, int weight, boolean italic) {
        return Typeface.create(typeface, weight, italic);
    }
}
