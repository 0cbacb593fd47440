/*
 * Forwards a content query to ContentResolver and casts the loosely typed cancellation argument to
 * CancellationSignal.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

public class ContentQuery {
    /**
     * A null signal passes through as null, but a non-null object of any other type throws
     * ClassCastException.
     */
    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, Object cancellationSignal) {
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder, (CancellationSignal) cancellationSignal);
    }
}
