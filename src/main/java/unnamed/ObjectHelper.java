/*
 * Static shortcuts to java.util.Objects for a varargs hash and a null-aware equality check.
 */
package unnamed;

import java.util.Objects;

public class ObjectHelper {
   public static int hashOf(Object... args) {
      return Objects.hash(args);
   }

   public static boolean valuesEqual(Object a, Object b) {
      return Objects.equals(a, b);
   }
}
