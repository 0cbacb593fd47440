/*
 * Computes a value once on first use from a ValueProvider, using double-checked locking on a
 * volatile field, then drops the provider.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements ValueSource, Serializable {
    /**
     * Holds Uninitialized.INSTANCE until the first getValue stores the result; volatile so readers
     * outside the lock see the stored value.
     */
    public volatile Object _value;
    public ValueProvider initializer;
    public final Object lock;

    // the lock argument and the flags are ignored; the instance itself is always the lock
    public SynchronizedLazy(ValueProvider initializer2, Object lock2, int i) {
        this.initializer = initializer2;
        this._value = Uninitialized.INSTANCE;
        this.lock = this;
    }

    @Override
    public String toString() {
        return this._value != Uninitialized.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    /**
     * Serializes the computed value instead of the provider, computing it first if needed.
     */
    private final Object writeReplace() {
        return new ValueHolder2(getValue());
    }

    @Override
    public Object getValue() {
        Object obj;
        Object obj2 = this._value;
        // Fast path without locking once set; rechecked under the lock so only one thread calls
        // the provider.
        if (obj2 != Uninitialized.INSTANCE) {
            return obj2;
        }
        synchronized (this.lock) {
            obj = this._value;
            if (obj == Uninitialized.INSTANCE) {
                ValueProvider valueProvider = this.initializer;
                CharCompare.checkNotNull(valueProvider);
                obj = valueProvider.getValue();
                this._value = obj;
                this.initializer = null;
            }
        }
        return obj;
    }
}
