package unnamed;

/**
 * Holds no state; every user shares the single INSTANCE.
 */
public final class SharedInstance implements SdkMarker {

    /** The singleton instance, created at class-init. */
    public static final SharedInstance INSTANCE = new SharedInstance();


}
