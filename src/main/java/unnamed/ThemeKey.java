/*
 * Value object usable as a hash key. equals requires the same class, equal resources, and themes
 * judged equal by ObjectHelper.valuesEqual. hashCode combines both fields through
 * ObjectHelper.hashOf.
 */
package unnamed;

import android.content.res.Resources;

/**
 * Equality key for a resources/theme pair.
 */
public final class ThemeKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ThemeKey other = (ThemeKey) o;
        // resources is dereferenced directly here, so this key's resources must be non-null.
        if (!this.resources.equals(other.resources)) {
            return false;
        }
        return ObjectHelper.valuesEqual(this.theme, other.theme);
    }

    @Override
    public int hashCode() {
        return ObjectHelper.hashOf(this.resources, this.theme);
    }
}
