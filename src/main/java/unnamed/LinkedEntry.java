/*
 * A read-only map entry that also carries next and previous links, so entries can be chained in
 * both directions.
 */
package unnamed;

import java.util.Map;

public class LinkedEntry implements Map.Entry {
    public final Object key;
    public LinkedEntry next;
    public LinkedEntry previous;
    public final Object value;

    public LinkedEntry(Object obj, Object obj2) {
        this.key = obj;
        this.value = obj2;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LinkedEntry) {
            LinkedEntry linkedEntry = (LinkedEntry) obj;
            // Two entries are equal only when both their keys and their values are equal, and the
            // other object must also be a LinkedEntry.
            return this.key.equals(linkedEntry.key) && this.value.equals(linkedEntry.value);
        }
        return false;
    }

    @Override
    public Object getKey() {
        return this.key;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        // The key's hash is XORed with the value's hash, as Map.Entry requires, so equal entries
        // hash alike.
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public Object setValue(Object obj) {
        // The value is fixed at construction, so setting it always throws.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public String toString() {
        return this.key + "=" + this.value;
    }
}
