/*
 * Static pass-throughs that set a TextView's locale list and parse comma-separated language tags
 * into a LocaleList.
 */
package unnamed;

import android.os.LocaleList;
import android.widget.TextView;

public class TextLocaleHelper {
    public static void setTextLocales(TextView textView, LocaleList localeList) {
        textView.setTextLocales(localeList);
    }

    public static LocaleList localeListFromTags(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
