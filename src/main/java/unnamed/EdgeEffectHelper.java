/*
 * Calls EdgeEffect members that newer platform versions add, and falls back when the call throws
 * any Throwable: construction without the AttributeSet, 0 for the distance, or a plain onPull that
 * reports 0 consumed.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public class EdgeEffectHelper {

    public static EdgeEffect create(final Context context, final AttributeSet set) {
        try {
            return new EdgeEffect(context, set);
        }
        catch (Throwable t) {
            return new EdgeEffect(context);
        }
    }

    public static float getDistance(final EdgeEffect edgeEffect) {
        try {
            return edgeEffect.getDistance();
        }
        catch (Throwable t) {
            return 0.0f;
        }
    }

    public static float pullDistance(final EdgeEffect edgeEffect, final float n, final float n2) {
        try {
            return edgeEffect.onPullDistance(n, n2);
        }
        catch (Throwable t) {
            // The fallback still applies the pull; only the consumed distance is lost.
            edgeEffect.onPull(n, n2);
            return 0.0f;
        }
    }
}
