/*
 * Wraps a locale list behind a LocaleProvider, using a platform LocaleList on API 24 and above and
 * a plain array otherwise. Equality, hashing and text all delegate to the wrapped provider, so two
 * holders are equal exactly when their providers are.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListHolder {
    public static final int DEFAULT_INDEX;
    public final LocaleProvider impl;

    static {
        DEFAULT_INDEX = 0;
        LocaleListHolder.forLocales(new Locale[0]);
    }

    public static LocaleListHolder forLocales(Locale ... localeArray) {
        // LocaleList exists from API level 24, so older devices fall back to the array-backed
        // provider.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList list = LocaleListFactory.create(localeArray);
            return new LocaleListHolder(new PlatformLocaleProvider(list));
        }
        return new LocaleListHolder(new ArrayLocaleProvider(localeArray));
    }

    public boolean equals(Object object) {
        return object instanceof LocaleListHolder && this.impl.equals(((LocaleListHolder)object).impl);
    }

    public int hashCode() {
        return this.impl.hashCode();
    }

    public String toString() {
        return this.impl.toString();
    }

    public LocaleListHolder(LocaleProvider provider) {
        this.impl = provider;
    }

}
