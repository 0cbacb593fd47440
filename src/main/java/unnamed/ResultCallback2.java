/*
 * Abstract callback pairing onResult for a MetadataRepo with onError for a Throwable.
 */
package unnamed;

import androidx.emoji2.text.MetadataRepo;

public abstract class ResultCallback2 {

    public abstract void onResult(MetadataRepo aModalWindow);

    public abstract void onError(Throwable error);

}
