/*
 * Static pass-throughs to TextView accessors for hyphenation frequency, break strategy, and
 * compound-drawable tint list and mode. Each forwards its argument or returns the view's value
 * unchanged, with no checks, caching or state of its own, so a getter reads straight back what the
 * matching setter stored on the view.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.TextView;

public class TextViewHelper {
   public static void setHyphenation(TextView view, int frequency) {
      view.setHyphenationFrequency(frequency);
   }

   public static void setCompoundDrawableTintMode(TextView view, PorterDuff.Mode mode) {
      view.setCompoundDrawableTintMode(mode);
   }

   public static void setCompoundDrawableTintList(TextView view, ColorStateList tint) {
      view.setCompoundDrawableTintList(tint);
   }

   public static int getHyphenation(TextView view) {
      return view.getHyphenationFrequency();
   }

   public static PorterDuff.Mode getCompoundDrawableTintMode(TextView view) {
      return view.getCompoundDrawableTintMode();
   }

   public static ColorStateList getCompoundDrawableTintList(TextView view) {
      return view.getCompoundDrawableTintList();
   }

   public static int getBreakStrategy(TextView view) {
      return view.getBreakStrategy();
   }

   public static void setBreakStrategy(TextView view, int strategy) {
      view.setBreakStrategy(strategy);
   }
}
