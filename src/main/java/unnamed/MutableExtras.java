package unnamed;

/**
 * Mutable [CreationExtras] implementation backed by the inherited map.
 */
public final class MutableExtras extends CreationExtras {
    /**
     * Creates a [MutableExtras] containing [initialExtras].
     *
     * @param initialExtras extras that will be stored in this [CreationExtras]
     */
    public MutableExtras(CreationExtras initialExtras) {
        super();
        CharCompare.checkNotNullParameter(initialExtras, "initialExtras");
        // The entries are copied once here; the key and value objects themselves are shared, not
        // copied.
        extras.putAll(initialExtras.extras);
    }
    
    /**
     * Creates a [MutableExtras] without any extras inside.
     */
    public MutableExtras() {
        // Delegates to the copying constructor with EmptyExtras.INSTANCE.
        this(EmptyExtras.INSTANCE);
    }
    
    /**
     * Sets [element] associated with [key]
     */
    public final void setExtra(SdkMarker key, Object element) {
        // A repeated key replaces the earlier value.
        extras.put(key, element);
    }
    
    /**
     * Gets an element associated with a given key.
     *
     * @param key the key for which associated element has to be returned
     */
    @Override
    public Object getExtra(SdkMarker key) {
        // Returns null when the key has no entry.
        return extras.get(key);
    }
}
