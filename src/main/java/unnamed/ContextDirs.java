/*
 * Static helpers that pass a Context through to its no-backup directory, code-cache directory and
 * drawable lookup, returning whatever the Context returns.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

public class ContextDirs
{
    public static File getNoBackupDir(final Context context) {
        return context.getNoBackupFilesDir();
    }
    
    public static Drawable getDrawableRes(final Context context, final int icon) {
        return context.getDrawable(icon);
    }
    
    public static File getCodeCacheDir(final Context context) {
        return context.getCodeCacheDir();
    }
}
