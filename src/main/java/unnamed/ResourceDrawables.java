/*
 * Static helpers that pass Android Resources drawable lookups through, with a theme and optionally
 * a screen density.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceDrawables {
    public static Drawable getDrawableForDensity(Resources res, int id, int density, Resources.Theme theme) {
        return res.getDrawableForDensity(id, density, theme);
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
