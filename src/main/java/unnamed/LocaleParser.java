/*
 * Turns a language tag string into a Locale with Locale.forLanguageTag.
 */
package unnamed;

import java.util.Locale;

public class LocaleParser {
    public static Locale parseLocale(String str) {
        return Locale.forLanguageTag(str);
    }
}
