/*
 * Builds platform Typeface objects with Font, FontFamily and Typeface.CustomFallbackBuilder.
 * Provider results are opened as read-only file descriptors, and resource results are loaded by
 * ID. Each loop skips fonts that fail with IOException and collects the rest into one FontFamily
 * in input order. The typeface style comes from findBestFont, which ranks fonts by styleDistance
 * against the requested bold and italic bits. The building methods return null rather than throw
 * an Exception when nothing loads or a step fails.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

public class FontTypefaceFactory extends TypefaceFactoryBase {
   // Weight difference in hundreds, plus a penalty when the slant differs.
   public static int styleDistance(FontStyle first, FontStyle second) {
      int slantPenalty;
      if (first.getSlant() == second.getSlant()) {
         slantPenalty = 0;
      } else {
         slantPenalty = 2;
      }

      // Example: a bold upright target (700, 0) against an italic 400 gives 2 + 300/100 = 5;
      // against an upright 650 it gives 0 + 50/100 = 0, because integer division drops weight gaps
      // under 100.
      return slantPenalty + Math.abs(first.getWeight() - second.getWeight()) / 100;
   }

   @Override
   public Typeface createFromFontInfo(Context context, CancellationSignal signal, FontInfo[] fonts, int style) {
      ContentResolver resolver = context.getContentResolver();
      try {
         int count = fonts.length;
         FontFamily.Builder familyBuilder = null;

         for(int index = 0; index < count; ++index) {
            FontInfo fontInfo = fonts[index];

            try {
               ParcelFileDescriptor descriptor = resolver.openFileDescriptor(fontInfo.uri, "r", signal);
               // A provider may return null for a URI; only that font is skipped.
               if (descriptor == null) {
                  continue;
               }

               try {
                  Font font = (new Font.Builder(descriptor)).setWeight(fontInfo.weight).setSlant(fontInfo.italic ? 1 : 0).setTtcIndex(fontInfo.ttcIndex).build();
                  if (familyBuilder == null) {
                     familyBuilder = new FontFamily.Builder(font);
                  } else {
                     familyBuilder.addFont(font);
                  }
               } catch (Throwable e) {
                  // The descriptor is closed before rethrowing, with any close error attached as
                  // suppressed; an IOException then reaches the per-font catch, and anything else
                  // reaches the outer catch that returns null.
                  try {
                     descriptor.close();
                  } catch (Throwable closeError) {
                     e.addSuppressed(closeError);
                  }

                  throw e;
               }

               descriptor.close();
            } catch (IOException e) {
            }
         }

         // Nothing loaded (empty array, null descriptors or failures), so there is no family to
         // build.
         if (familyBuilder == null) {
            return null;
         }

         FontFamily family = familyBuilder.build();
         // The typeface spans the whole family, but its style is that of the font nearest the
         // requested bits.
         return (new Typeface.CustomFallbackBuilder(family)).setStyle(this.findBestFont(family, style).getStyle()).build();
      } catch (Exception e) {
         return null;
      }
   }

   @Override
   public Typeface createFromFamilyResult(Context context, FontFamilyEntry entry, Resources resources, int style) {
      Typeface typeface = null;
      try {
         FontFileEntry[] files = entry.entries;
         int count = files.length;
         FontFamily.Builder familyBuilder = null;

         for(int index = 0; index < count; ++index) {
            FontFileEntry file = files[index];

            try {
               Font font = (new Font.Builder(resources, file.resourceId)).setWeight(file.weight).setSlant(file.italic ? 1 : 0).setTtcIndex(file.ttcIndex).setFontVariationSettings(file.variationSettings).build();
               if (familyBuilder == null) {
                  familyBuilder = new FontFamily.Builder(font);
               } else {
                  familyBuilder.addFont(font);
               }
            } catch (IOException e) {
            }
         }

         if (familyBuilder == null) {
            return null;
         }

         FontFamily family = familyBuilder.build();
         // If the family or typeface build throws, typeface stays null and null is returned.
         typeface = (new Typeface.CustomFallbackBuilder(family)).setStyle(this.findBestFont(family, style).getStyle()).build();
      } catch (Exception e) {
      }

      return typeface;
   }

   /**
    * Always throws; this factory offers no stream-based loading.
    */
   @Override
   public Typeface createFromInputStream(Context context, InputStream stream) {
      throw new RuntimeException("Do not use this function in API 29 or later.");
   }

   /**
    * Wraps one resource font in a single-font family; the typeface takes that font's own weight
    * and slant.
    */
   @Override
   public Typeface createFromResourceFile(Context context, Resources resources, int resourceId, String path, int style) {
      try {
         Font font = (new Font.Builder(resources, resourceId)).build();
         FontFamily family = (new FontFamily.Builder(font)).build();
         return (new Typeface.CustomFallbackBuilder(family)).setStyle(font.getStyle()).build();
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Bit 1 selects weight 700 (else 400) and bit 2 selects italic slant. With style 3, a family of
    * upright 400 then italic 700 yields the italic 700 at distance 0 over 5. Ties keep the earlier
    * font, since only a strictly smaller distance replaces it.
    */
   public final Font findBestFont(FontFamily family, int style) {
      FontStyle target = new FontStyle((style & 1) != 0 ? 700 : 400, (style & 2) != 0 ? 1 : 0);
      Font best = family.getFont(0);
      int bestDistance = styleDistance(target, best.getStyle());

      int distance;
      for(int index = 1; index < family.getSize(); bestDistance = distance) {
         Font candidate = family.getFont(index);
         distance = styleDistance(target, candidate.getStyle());
         if (distance < bestDistance) {
            best = candidate;
         } else {
            // Resetting distance keeps bestDistance unchanged when the loop's update step copies
            // it.
            distance = bestDistance;
         }

         ++index;
      }

      return best;
   }
}
