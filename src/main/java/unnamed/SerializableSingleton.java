/*
 * Serializable singleton whose readResolve swaps any deserialized copy for INSTANCE, keeping one
 * shared object.
 */
package unnamed;

import java.io.Serializable;

public class SerializableSingleton implements Serializable {
    public static final SerializableSingleton INSTANCE = new SerializableSingleton();

    private Object readResolve() {
        return INSTANCE;
    }
}
