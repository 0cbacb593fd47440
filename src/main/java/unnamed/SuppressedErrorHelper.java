/*
 * Supplies a default platform component and attaches suppressed exceptions through a cached
 * reflective method.
 */
package unnamed;

public class SuppressedErrorHelper {
    public PlatformComponent createComponent() {
        return new DefaultPlatformComponent();
    }

    public void addSuppressed(Throwable t, Throwable suppressed) {
        try {
            // When the cached method is null, the call does nothing.
            if (ReflectionCache.addSuppressed != null) {
                ReflectionCache.addSuppressed.invoke(t, new Object[]{suppressed});
            }

        } catch (Throwable error) {
            // Rethrows failures unchecked, without wrapping them.
            throw rethrow(error);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
