/*
 * Static pass-through helpers for android.view.MenuItem covering icon tint, content description,
 * tooltip text, and alphabetic and numeric shortcuts with modifiers. Each helper calls the
 * MenuItem method of the same name and returns its result unchanged, so a setter returns what
 * MenuItem returns for chaining. These MenuItem overloads exist from API level 26, so callers must
 * check the level first.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MenuItem;

public class MenuItemHelper {
    public static PorterDuff.Mode getIconTintMode(MenuItem menuItem) {
        return menuItem.getIconTintMode();
    }

    public static MenuItem setContentDescriptionCompat(MenuItem menuItem, CharSequence charSequence) {
        return menuItem.setContentDescription(charSequence);
    }

    /**
     * The int is a KeyEvent meta-state mask, such as META_CTRL_ON, that must be held with the
     * character.
     */
    public static MenuItem setAlphabeticShortcutCompat(MenuItem menuItem, char c, int i) {
        return menuItem.setAlphabeticShortcut(c, i);
    }

    public static MenuItem setTooltipTextCompat(MenuItem menuItem, CharSequence charSequence) {
        return menuItem.setTooltipText(charSequence);
    }

    public static CharSequence getTooltipText(MenuItem menuItem) {
        return menuItem.getTooltipText();
    }

    public static MenuItem setNumericShortcutCompat(MenuItem menuItem, char c, int i) {
        return menuItem.setNumericShortcut(c, i);
    }

    public static ColorStateList getIconTintList(MenuItem menuItem) {
        return menuItem.getIconTintList();
    }

    public static MenuItem setIconTintList(MenuItem menuItem, ColorStateList colorStateList) {
        return menuItem.setIconTintList(colorStateList);
    }

    /**
     * Arguments in order: numeric character, alphabetic character, numeric modifiers, alphabetic
     * modifiers.
     */
    public static MenuItem setShortcutCompat(MenuItem menuItem, char c, char c1, int i, int i1) {
        return menuItem.setShortcut(c, c1, i, i1);
    }

    public static CharSequence getContentDescription(MenuItem menuItem) {
        return menuItem.getContentDescription();
    }

    public static int getAlphabeticModifiers(MenuItem menuItem) {
        return menuItem.getAlphabeticModifiers();
    }

    public static MenuItem setIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        return menuItem.setIconTintMode(mode);
    }

    public static int getNumericModifiers(MenuItem menuItem) {
        return menuItem.getNumericModifiers();
    }
}
