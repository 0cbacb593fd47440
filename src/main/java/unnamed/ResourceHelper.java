/*
 * Resolves drawables through the shared DrawableResources instance and color state lists through a
 * per-id cache grouped by a Resources and theme key. A cached list is reused only while its stored
 * configuration and theme hash match. Otherwise the value is resolved, inflated from XML when it
 * is not a plain color, and cached on success, or loaded through ColorFallback.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ResourceHelper {

   public static Drawable getDrawable(Context context, int id) {
      return DrawableResources.getInstance().getDrawable(context, id);
   }

   public static ColorStateList getColorStateList(Context context, int id) {
      Object compatLock = CompatLock.lock;
      Resources resources = context.getResources();
      Resources.Theme theme = context.getTheme();
      ColorCacheKey key = new ColorCacheKey(resources, theme);
      Object cacheLock = ColorCache.lock;
      ColorStateList inflated;
      ColorStateList result;
      // break lookup leaves the block with result set to the cached list, skipping the null
      // assignment below.
      lookup: {
         synchronized (cacheLock) {
            SparseArray entries = (SparseArray) ColorCache.entries.get(key);
            inflated = null;
            if (entries != null && entries.size() > 0) {
               ColorCacheEntry entry = (ColorCacheEntry) entries.get(id);
               if (entry != null) {
                  // A cached list is only valid for the same configuration and theme
                  if (entry.configuration.equals(resources.getConfiguration())
                        && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                     result = entry.value;
                     break lookup;
                  }
                  // A stale entry is removed so a freshly inflated list can take its id.
                  entries.remove(id);
               }
            }
            result = null;
         }
      }
      if (result == null) {
         ThreadLocal typedValues = ColorCache.typedValue;
         // One TypedValue per thread is reused across calls; passing true follows resource
         // references to the final value.
         TypedValue value = (TypedValue) typedValues.get();
         if (value == null) {
            value = new TypedValue();
            typedValues.set(value);
         }
         resources.getValue(id, value, true);
         int type = value.type;
         // Plain color values (types 28 to 31) are not inflated from XML
         if (type < 28 || type > 31) {
            XmlResourceParser xml = resources.getXml(id);
            try {
               inflated = ColorListInflater.inflate(resources, xml, theme);
            } catch (Exception e) {
               Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
         }
         // Only XML-inflated lists are cached; fallback results are loaded again on every call.
         if (inflated != null) {
            synchronized (ColorCache.lock) {
               WeakHashMap cache = ColorCache.entries;
               SparseArray entries = (SparseArray) cache.get(key);
               if (entries == null) {
                  entries = new SparseArray<>();
                  cache.put(key, entries);
               }
               // The entry keeps the configuration and theme it was built for, which the check
               // above compares on later calls.
               entries.append(id, new ColorCacheEntry(inflated, key.resources.getConfiguration(), theme));
               result = inflated;
            }
         } else {
            result = ColorFallback.load(resources, id, theme);
         }
      }
      return result;
   }
}
