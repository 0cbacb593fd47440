/*
 * Wraps a styled attribute array together with its Context and reads typed values from it,
 * preferring Context-level lookups for drawables and colour lists when the attribute holds a
 * resource id. The static obtain methods create instances; every getter reads the same array, so
 * recycleBatch must come last. loadFont resolves a font attribute to a Typeface through a cache,
 * an XML font-family parse or a direct file load, and reports the outcome to the given callback on
 * most paths.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ResourceAttributes {
    /**
     * Reused TypedValue for font resolution, created on the first loadFont call that gets past the
     * resource id check.
     */
    public Object cachedValue;
    /**
     * Held as Object and cast to Context or TypedArray at each use.
     */
    public final Object context;
    public final Object typedArray;

    public ResourceAttributes(final Context appContext, final TypedArray typedArray) {
        this.context = appContext;
        this.typedArray = typedArray;
    }

    public static ResourceAttributes obtainStyledAttrs(final Context context, final AttributeSet set, final int[] styles) {
        return new ResourceAttributes(context, context.obtainStyledAttributes(set, styles));
    }

    public boolean hasValue(final int id) {
        return ((TypedArray) this.typedArray).hasValue(id);
    }

    /**
     * Uses the Context lookup only when the attribute has a non-zero resource id; otherwise the
     * array's own drawable is returned.
     */
    public Drawable getDrawable(final int id) {
        if (((TypedArray) this.typedArray).hasValue(id)) {
            final int res = ((TypedArray) this.typedArray).getResourceId(id, 0);
            if (res != 0) {
                return ContextColors.getDrawable((Context) this.context, res);
            }
        }
        return ((TypedArray) this.typedArray).getDrawable(id);
    }

    public int getInt(final int id, final int defaultValue) {
        return ((TypedArray) this.typedArray).getInt(id, defaultValue);
    }

    public static ResourceAttributes obtainStyledAttrsWithStyle(final Context context, final AttributeSet set, final int[] styles, final int defStyleAttr, final int defStyleRes) {
        return new ResourceAttributes(context, context.obtainStyledAttributes(set, styles, defStyleAttr, defStyleRes));
    }

    /**
     * Returns the array to the system; no getter may be called afterwards.
     */
    public void recycleBatch() {
        ((TypedArray) this.typedArray).recycle();
    }

    // Resolves a font resource, reporting success or failure to the callback
    public Typeface loadFont(final int id, final int style, final FontCallback font) {
        // An attribute with no font reference returns null without calling the callback; the same
        // holds for a restricted Context below.
        final int resourceId = ((TypedArray) this.typedArray).getResourceId(id, 0);
        if (resourceId == 0) {
            return null;
        }
        if (((TypedValue) this.cachedValue) == null) {
            this.cachedValue = new TypedValue();
        }
        final Context context = (Context)this.context;
        final TypedValue value = (TypedValue) this.cachedValue;
        final ThreadLocal typefaceRegistry = FontResources.tempTypedValue;
        if (context.isRestricted()) {
            return null;
        }
        final Resources resources = context.getResources();
        // Passing true resolves references through to the final value, whose string is the font
        // file path.
        resources.getValue(resourceId, value, true);
        final CharSequence file = value.string;
        if (file == null) {
            throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" (" + Integer.toHexString(resourceId) + ") is not a Font: " + value);
        }
        final String integer = file.toString();
        // Only paths starting with res/ are loaded; anything else reports failure code -3 and
        // returns null.
        if (!integer.startsWith("res/")) {
            font.onFontFailed(-3, null);
            return null;
        }
        // The cache key combines resources, id, path, asset cookie and style, so the same file at
        // another style is a separate entry.
        Typeface typeface = (Typeface) TypefaceLoader.cache.get(TypefaceLoader.createCacheKey(resources, resourceId, integer, value.assetCookie, style));
        if (typeface != null) {
            font.onFontRetrieved(typeface, null);
            return typeface;
        }
        parseFailed: {
            // XML paths describe a font family: a missing family tag fails at once, while parse or
            // read errors log and leave this block for the shared failure report at the end.
            if (integer.toLowerCase().endsWith(".xml")) {
                Flagged provider;
                try {
                    provider = FontXmlParser.parseFamily(resources.getXml(resourceId), resources);
                    if (provider == null) {
                        Log.e("ResourcesCompat", "Failed to find font-family tag");
                        font.onFontFailed(-3, null);
                        return null;
                    }
                }
                catch (XmlPullParserException e2) {
                    final StringBuilder builder = new StringBuilder();
                    final String s = "Failed to parse xml resource ";
                    final Object o = e2;
                    Log.e("ResourcesCompat", builder.append(s).append(integer).toString(), (Throwable)o);
                    break parseFailed;
                }
                catch (IOException e) {
                    final StringBuilder builder2 = new StringBuilder();
                    final String s2 = "Failed to read xml resource ";
                    final Object o2 = e;
                    Log.e("ResourcesCompat", builder2.append(s2).append(integer).toString(), (Throwable)o2);
                    break parseFailed;
                }
                // loadFamily receives the callback, so no outcome is reported here.
                typeface = TypefaceLoader.loadFamily(context, provider, resources, resourceId, integer, value.assetCookie, style, font, null, true);
                return typeface;
            }
            // Any other path is loaded as a single font file, and the callback gets success or
            // failure code -3.
            typeface = TypefaceLoader.loadTypeface(context, resources, resourceId, integer, value.assetCookie, style);
            if (typeface != null) {
                font.onFontRetrieved(typeface, null);
            }
            else {
                font.onFontFailed(-3, null);
            }
            return typeface;
        }
        font.onFontFailed(-3, null);
        return null;
    }

    public CharSequence getText(final int id) {
        return ((TypedArray) this.typedArray).getText(id);
    }

    public int getResourceId(final int id, final int defaultValue) {
        return ((TypedArray) this.typedArray).getResourceId(id, defaultValue);
    }

    public String getString(final int id) {
        return ((TypedArray) this.typedArray).getString(id);
    }

    public boolean getBoolean(final int id, final boolean defaultValue) {
        return ((TypedArray) this.typedArray).getBoolean(id, defaultValue);
    }

    public int getDimensionPixelSize(final int id, final int defaultValue) {
        return ((TypedArray) this.typedArray).getDimensionPixelSize(id, defaultValue);
    }

    public int getDimensionOffset(final int id, final int defaultValue) {
        return ((TypedArray) this.typedArray).getDimensionPixelOffset(id, defaultValue);
    }

    public ColorStateList getColorStateList(final int id) {
        // Falls back to the array's own colour list when there is no resource id or the Context
        // lookup returns null.
        if (((TypedArray) this.typedArray).hasValue(id)) {
            final int val = ((TypedArray) this.typedArray).getResourceId(id, 0);
            if (val != 0) {
                final ColorStateList d = ContextColors.getColorStateList(((Context) this.context), val);
                if (d != null) {
                    return d;
                }
            }
        }
        return ((TypedArray) this.typedArray).getColorStateList(id);
    }
}
