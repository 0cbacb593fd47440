/*
 * Immutable record of a color state list, a configuration and the hash of a theme, all taken when
 * it is constructed.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public class ThemeSnapshot {
   public final ColorStateList colors;
   public final Configuration config;
   public final int themeHash;

   public ThemeSnapshot(ColorStateList colors, Configuration config, Resources.Theme theme) {
      this.colors = colors;
      this.config = config;
      int themeHash;
      // A null theme is stored as 0, so it cannot be told apart from a theme whose hashCode is 0.
      if (theme == null) {
         themeHash = 0;
      } else {
         themeHash = theme.hashCode();
      }

      this.themeHash = themeHash;
   }
}
