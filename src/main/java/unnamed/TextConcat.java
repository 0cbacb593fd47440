package unnamed;

import androidx.fragment.app.IUlcq;

public final class TextConcat {
   /**
    * The value is rendered through string concatenation, so null becomes the text null.
    */
   public static String concat(String prefix, IUlcq value, String suffix) {
      return prefix + value + suffix;
   }
}
