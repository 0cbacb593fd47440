/*
 * Marker type implementing SdkMarker; its constructor ignores its argument.
 */
package unnamed;

public final class Sentinel implements SdkMarker
{
    public Sentinel(final int n) {
    }
}
