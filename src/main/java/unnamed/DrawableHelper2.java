/*
 * Static helpers that forward a tint color, tint list or tint mode to DrawableCompat, which
 * applies it to the drawable in a way that works across Android versions.
 */
package unnamed;

import androidx.core.graphics.drawable.DrawableCompat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class DrawableHelper2 {
   public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
      DrawableCompat.setTintMode(drawable, mode);
   }

   public static void setTintList(Drawable drawable, ColorStateList list) {
      DrawableCompat.setTintList(drawable, list);
   }

   public static void setTint(Drawable drawable, int color) {
      DrawableCompat.setTint(drawable, color);
   }
}
