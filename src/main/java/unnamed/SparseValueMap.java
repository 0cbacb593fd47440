/*
 * Maps int keys to objects with two parallel arrays kept sorted by key, where count marks how many
 * leading slots are in use. Lookups binary-search the key array. put inserts at the sorted
 * position by shifting the tail, or reuses a slot holding the DELETED marker. append skips the
 * search when keys arrive in ascending order.
 */
package unnamed;

public class SparseValueMap
implements Cloneable {
    /**
     * Marker for an emptied slot: get reports it as missing and put reuses its slot; it is
     * compared by identity.
     */
    public static final Object DELETED = new Object();
    /**
     * keys from 0 to count stay sorted ascending with no duplicates; slots from count on are spare
     * capacity.
     */
    public int[] keys;
    public Object[] values;
    public int count;

    public SparseValueMap() {
        this.keys = new int[ArrayUtils.idealIntArraySize(10)];
        this.values = new Object[this.keys.length];
    }

    @Override
    public String toString() {
        if (this.count <= 0) {
            return "{}";
        }
        // Starts with room for about 28 characters per entry; the builder grows if needed.
        int offset_20 = this.count * 28;
        StringBuilder buffer = new StringBuilder(offset_20);
        buffer.append('{');
        for (int i = 0; i < this.count; ++i) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = this.keys[i];
            buffer.append(key);
            buffer.append('=');
            Object value = this.values[i];
            // An entry holding the map itself prints as (this Map) instead of recursing into
            // toString.
            if (value != this) {
                buffer.append(value);
                continue;
            }
            buffer.append("(this Map)");
        }
        buffer.append('}');
        return buffer.toString();
    }

    public void put(int key, Object value) {
        // A miss comes back as the bitwise complement of the insertion point, which i ^= -1 turns
        // back into that point.
        int i = ArrayUtils.binarySearchInts(this.keys, this.count, key);
        if (i >= 0) {
            this.values[i] = value;
            return;
        }
        // A DELETED slot at the insertion point can take the key without shifting, because its
        // neighbours still bracket the key in order.
        if ((i ^= -1) < this.count && this.values[i] == DELETED) {
            this.keys[i] = key;
            this.values[i] = value;
            return;
        }
        // When full, both arrays grow to idealIntArraySize(count + 1).
        if (this.count >= this.keys.length) {
            int j = ArrayUtils.idealIntArraySize(this.count + 1);
            int[] nkeys = new int[j];
            Object[] nvalues = new Object[j];
            System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
            System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
            this.keys = nkeys;
            this.values = nvalues;
        }
        // Shifts the tail one place right to open slot i: keys {2, 5, 9} with put(7) give i = 2, 9
        // moves to index 3, and the result is {2, 5, 7, 9} with count 4.
        if ((this.count - i) != 0) {
            System.arraycopy(this.keys, i, this.keys, i + 1, this.count - i);
            System.arraycopy(this.values, i, this.values, i + 1, this.count - i);
        }
        this.keys[i] = key;
        this.values[i] = value;
        ++this.count;
    }

    /**
     * The index should be below count; the raw slot is returned, which may be DELETED.
     */
    public Object valueAt(int index) {
        return this.values[index];
    }

    public Object get(int key, Object valueIfKeyNotFound) {
        int i = ArrayUtils.binarySearchInts(this.keys, this.count, key);
        // A missing key and a DELETED slot both yield the caller's default.
        if (i < 0 || this.values[i] == DELETED) {
            return valueIfKeyNotFound;
        }
        return this.values[i];
    }

    @Override
    public SparseValueMap clone() {
        SparseValueMap clone = null;
        try {
            clone = (SparseValueMap)super.clone();
            // Cloning the arrays lets the copy change its keys and slots without touching this
            // map; the stored values themselves are shared.
            clone.keys = (int[])this.keys.clone();
            clone.values = (Object[])this.values.clone();
        }
        catch (CloneNotSupportedException cnse) {
            // The class implements Cloneable, so this catch is not expected to run.
            throw new AssertionError(cnse);
        }
        return clone;
    }

    public void append(int key, Object value) {
        // A key not above the current last key falls back to put's search, so out-of-order or
        // repeated keys stay sorted and unique; larger keys go straight to the end.
        if (this.count != 0 && key <= this.keys[this.count - 1]) {
            this.put(key, value);
            return;
        }
        if (this.count >= this.keys.length) {
            int i = ArrayUtils.idealIntArraySize(this.count + 1);
            int[] nkeys = new int[i];
            Object[] nvalues = new Object[i];
            System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
            System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
            this.keys = nkeys;
            this.values = nvalues;
        }
        this.keys[this.count] = key;
        this.values[this.count] = value;
        ++this.count;
    }

    public int size() {
        return this.count;
    }
}
