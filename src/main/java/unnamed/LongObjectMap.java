/*
 * A map from long keys to objects, held as two parallel arrays sorted by key in the first size
 * entries and searched with binary search. Removed entries keep their key but hold the DELETED
 * marker until gc slides the live entries down and shrinks size, which runs when needsGc is set.
 * append takes a fast path for keys larger than any present and otherwise falls back to insert,
 * which keeps the arrays sorted and replaces the value of an existing key.
 */
package unnamed;

public class LongObjectMap implements Cloneable {
    // Marks a removed slot until the next gc() compacts the arrays
    public static final Object DELETED = new Object();
    /**
     * Set when DELETED markers may be present; gc clears it.
     */
    public boolean needsGc = false;
    public long[] keys;
    public int size;
    public Object[] values;

    public LongObjectMap() {
        int capacity = ArrayUtils.idealReferenceArraySize(10);
        this.keys = new long[capacity];
        this.values = new Object[capacity];
    }

    public String toString() {
        // Compacting first keeps deleted slots out of the text and makes size the live count.
        if (this.needsGc) {
            this.gc();
        }

        if (this.size <= 0) {
            return "{}";
        } else {
            // The builder is pre-sized at 28 characters per entry.
            StringBuilder builder = new StringBuilder(this.size * 28);
            builder.append('{');

            for(int index = 0; index < this.size; ++index) {
                if (index > 0) {
                    builder.append(", ");
                }

                if (this.needsGc) {
                    this.gc();
                }

                builder.append(this.keys[index]);
                builder.append('=');
                if (this.needsGc) {
                    this.gc();
                }

                Object value = this.values[index];
                // A map stored as its own value prints as "(this Map)" rather than recursing
                // without end.
                if (value != this) {
                    builder.append(value);
                } else {
                    builder.append("(this Map)");
                }
            }

            builder.append('}');
            return builder.toString();
        }
    }

    public Object getOrDefault(long key, Object defaultValue) {
        int index = ArrayUtils.binarySearchLongs(this.keys, this.size, key);
        // A slot marked DELETED counts as missing, so the default is returned.
        return index >= 0 && this.values[index] != DELETED ? this.values[index] : defaultValue;
    }

    /**
     * Compaction is stable, so key order is kept: values [a, DELETED, b, c] become [a, b, c] with
     * size 3. Vacated value slots are set to null.
     */
    public final void gc() {
        int from = 0;
        int count = this.size;
        long[] keyArray = this.keys;
        Object[] valueArray = this.values;
        int to = 0;

        while(true) {
            if (from >= count) {
                this.needsGc = false;
                this.size = to;
                break;
            }

            Object value = valueArray[from];
            if (value != DELETED) {
                if (from != to) {
                    keyArray[to] = keyArray[from];
                    valueArray[to] = value;
                    valueArray[from] = null;
                }

                ++to;
            }

            ++from;
        }

    }

    @Override
    public LongObjectMap clone() {
        try {
            // The key and value arrays are copied so that later inserts into either map do not
            // affect the other; the stored values themselves are shared.
            LongObjectMap copy = (LongObjectMap)super.clone();
            copy.keys = (long[])this.keys.clone();
            copy.values = (Object[])this.values.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public void append(long key, Object value) {
        // Keys larger than the current last key go straight to the end; smaller or equal keys go
        // through insert so order holds and a duplicate key replaces its value.
        if (this.size == 0 || key > this.keys[this.size - 1]) {
            // Compaction is tried only when the arrays are full, since it may free room without
            // growing.
            if (this.needsGc && this.size >= this.keys.length) {
                this.gc();
            }

            if (this.size >= this.keys.length) {
                int capacity = ArrayUtils.idealReferenceArraySize(this.size + 1);
                long[] newKeys = new long[capacity];
                Object[] newValues = new Object[capacity];
                System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                this.keys = newKeys;
                this.values = newValues;
            }

            this.keys[this.size] = key;
            this.values[this.size] = value;
            ++this.size;
        } else {
            this.insert(key, value);
        }

    }

    public void insert(long key, Object value) {
        int index = ArrayUtils.binarySearchLongs(this.keys, this.size, key);
        if (index >= 0) {
            this.values[index] = value;
        } else {
            // The search returns the bitwise complement of the insertion point when the key is
            // missing: for keys [10, 20, 30], inserting 25 gives index 2.
            index = ~index;
            // A deleted slot at the insertion point can take the new key directly, because its
            // position already lies between the neighbouring keys.
            if (index < this.size && this.values[index] == DELETED) {
                this.keys[index] = key;
                this.values[index] = value;
            } else {
                if (this.needsGc && this.size >= this.keys.length) {
                    this.gc();
                    // Compaction moves entries, so the insertion point is searched again.
                    index = ~ArrayUtils.binarySearchLongs(this.keys, this.size, key);
                }

                if (this.size >= this.keys.length) {
                    int capacity = ArrayUtils.idealReferenceArraySize(this.size + 1);
                    long[] newKeys = new long[capacity];
                    Object[] newValues = new Object[capacity];
                    System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                    System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                    this.keys = newKeys;
                    this.values = newValues;
                }

                // The tail is shifted right by one to open the slot: in the example above, 30
                // moves to index 3 and 25 is written at index 2.
                if (this.size - index != 0) {
                    System.arraycopy(this.keys, index, this.keys, index + 1, this.size - index);
                    System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
                }

                this.keys[index] = key;
                this.values[index] = value;
                ++this.size;
            }
        }
    }
}
