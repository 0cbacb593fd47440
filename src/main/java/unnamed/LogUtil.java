/*
 * Forwards a message to the logger reached through source.zzay().zzd().
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzge;

final public class LogUtil {

    public static void logMessage(zzge source, String message) {
        source.zzay().zzd().zza(message);
    }
}
