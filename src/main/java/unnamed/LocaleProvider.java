/*
 * Source of locales looked up by index, plus an opaque tag object.
 */
package unnamed;

import java.util.Locale;

public interface LocaleProvider {
   Locale get(int index);

   Object getTag();
}
