/*
 * Joins prefix, the fragment's string form and suffix; a null fragment contributes "null".
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class TextConcat {
   public static String concat(String prefix, Fragment value, String suffix) {
      return prefix + value + suffix;
   }
}
