/*
 * Opens a document URI as a ParcelFileDescriptor by passing the mode and cancellation signal
 * straight to ContentResolver.openFileDescriptor.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * Helper to open a {@link ParcelFileDescriptor} through a {@link ContentResolver}.
 */
public class FileDescriptorOpener {

    public static ParcelFileDescriptor open(
            ContentResolver contentResolver,
            Uri documentUri,
            String mode,
            CancellationSignal cancellationSignal) throws FileNotFoundException {
        // A FileNotFoundException from the resolver reaches the caller unchanged.
        return contentResolver.openFileDescriptor(documentUri, mode, cancellationSignal);
    }
}
