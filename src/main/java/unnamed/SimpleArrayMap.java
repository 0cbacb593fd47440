/*
 * Maps keys to values with two parallel arrays. hashes keeps key hash codes in ascending order,
 * and keyValues keeps each key at 2*i with its value at 2*i+1. Lookups binary-search the hashes,
 * then scan the neighbours that share the same hash; put and removeAt shift entries to keep that
 * order and grow or shrink the arrays. Arrays of length 4 and 8 are reused through two static
 * caches that every instance shares under a class lock. After each resize, a size check throws
 * ConcurrentModificationException if size changed during the operation.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public class SimpleArrayMap
{
    /**
     * Sorted hash codes, one per entry; only the first size slots are meaningful. A null key is
     * stored with hash 0.
     */
    public int[] hashes;
    /**
     * Interleaved key and value pairs, twice the length of hashes, so entry i's key is at i<<1 and
     * its value at (i<<1)+1.
     */
    public Object[] keyValues;
    public int size;

    /**
     * Returns the entry index of key, or a negative number whose complement is the slot where put
     * should insert it. A negative binary-search result is passed through unchanged for that
     * purpose.
     */
    public int indexOf( Object key, int hash )
    {
        int count = size;

        if ( count == 0 )
        {
            return -1;
        }

        int index;
        try
        {
            index = ArrayUtils.binarySearchInts( hashes, count, hash );
        }
        catch ( ArrayIndexOutOfBoundsException e )
        {
            // A search over arrays that another thread shrank can run past their end; that case is
            // reported as a concurrent modification rather than an index error.
            throw new ConcurrentModificationException( );
        }

        if ( index < 0 )
        {
            return index;
        }

        if ( key.equals( keyValues[(index << 1)] ) )
        {
            return index;
        }

        // Equal hashes sit next to each other, so after a miss at the found slot the search scans
        // forward, then backward, through that run. Example: hashes {3,5,5,5,9}, hash 5 found at 2
        // with no key match; the forward scan checks 3 and stops with end 4, the backward scan
        // checks 1, and the result ~4 inserts the new entry after the run.
        int end;
        for ( end = index + 1; end < count && hashes[end] == hash; end++ )
        {
            if ( key.equals( keyValues[(end << 1)] ) )
            {
                return end;
            }
        }

        for ( int i = index - 1; i >= 0 && hashes[i] == hash; i-- )
        {
            if ( key.equals( keyValues[(i << 1)] ) )
            {
                return i;
            }
        }

        return ~end;
    }

    /**
     * Same search as indexOf, but for the null key: it looks in the hash-0 run and matches by a
     * null key slot instead of equals.
     */
    public int indexOfNull( )
    {
        int count = size;

        if ( count == 0 )
        {
            return -1;
        }

        int index;
        try
        {
            index = ArrayUtils.binarySearchInts( hashes, count, 0 );
        }
        catch ( ArrayIndexOutOfBoundsException e )
        {
            throw new ConcurrentModificationException( );
        }

        if ( index < 0 )
        {
            return index;
        }

        if ( keyValues[(index << 1)] == null )
        {
            return index;
        }

        int end;
        for ( end = index + 1; end < count && hashes[end] == 0; end++ )
        {
            if ( keyValues[(end << 1)] == null )
            {
                return end;
            }
        }

        for ( int i = index - 1; i >= 0 && hashes[i] == 0; i-- )
        {
            if ( keyValues[(i << 1)] == null )
            {
                return i;
            }
        }

        return ~end;
    }

    /**
     * Compares against another SimpleArrayMap or any java.util.Map of the same size, entry by
     * entry. A null value matches only when the other side also contains the key, so a missing key
     * is not mistaken for a null mapping. NullPointerException or ClassCastException from the
     * other map's lookups, for example on null or foreign-type keys, counts as not equal.
     */
    @Override
    public boolean equals( Object other )
    {
        if ( this == other )
        {
            return true;
        }

        if ( other instanceof SimpleArrayMap )
        {
            SimpleArrayMap map = (SimpleArrayMap)other;
            if ( size != map.size )
            {
                return false;
            }

            try
            {
                for ( int i = 0; i < size; i++ )
                {
                    Object key = keyAt( i );
                    Object value = valueAt( i );
                    Object otherValue = map.get( key );
                    if ( value == null )
                    {
                        if ( otherValue != null )
                        {
                            return false;
                        }

                        if ( !map.containsKey( key ) )
                        {
                            return false;
                        }
                    }
                    else if ( !value.equals( otherValue ) )
                    {
                        return false;
                    }
                }

                return true;
            }
            catch ( NullPointerException | ClassCastException e )
            {
                return false;
            }
        }
        else if ( other instanceof Map )
        {
            Map map = (Map)other;
            if ( size != map.size( ) )
            {
                return false;
            }

            try
            {
                for ( int i = 0; i < size; i++ )
                {
                    Object key = keyAt( i );
                    Object value = valueAt( i );
                    Object otherValue = map.get( key );
                    if ( value == null )
                    {
                        if ( otherValue != null )
                        {
                            return false;
                        }

                        if ( !map.containsKey( key ) )
                        {
                            return false;
                        }
                    }
                    else if ( !value.equals( otherValue ) )
                    {
                        return false;
                    }
                }

                return true;
            }
            catch ( NullPointerException | ClassCastException e )
            {
                return false;
            }
        }

        return false;
    }

    /**
     * Stores the value when the key is missing or mapped to null, and returns what getOrDefault or
     * put gave. A fresh insert returns null, and replacing a null mapping also returns null.
     */
    public Object putIfAbsent( Object key, Object value )
    {
        Object current = getOrDefault( key, null );
        if ( current == null )
        {
            current = put( key, value );
        }

        return current;
    }

    public SimpleArrayMap( )
    {
        this.hashes = ArrayUtils.EMPTY_INTS;
        this.keyValues = ArrayUtils.EMPTY_OBJECTS;
        this.size = 0;
    }

    public SimpleArrayMap( int capacity )
    {
        if ( capacity == 0 )
        {
            this.hashes = ArrayUtils.EMPTY_INTS;
            this.keyValues = ArrayUtils.EMPTY_OBJECTS;
        }
        else
        {
            allocArrays( capacity );
        }

        this.size = 0;
    }

    /**
     * Heads of two static free lists of recycled arrays for capacities 4 and 8. Each cached
     * keyValues array points to the next one in slot 0 and carries its own hashes array in slot 1.
     * The counters cap each list at 10.
     */
    public static Object[] cache4;
    public static int cacheSize4;
    public static Object[] cache8;
    public static int cacheSize8;

    /**
     * Pushes a discarded pair onto the cache that matches its hash array length when that length
     * is 4 or 8 and fewer than 10 pairs are cached; any other pair is simply dropped. count must
     * be the number of entries in use: slots 2 up to count*2-1 are nulled so cached arrays keep no
     * stale references. For example, count 3 clears slots 2 to 5, and slots 0 and 1 become the
     * link and the hashes.
     */
    public static void recycleArrays( int[] hashes, Object[] keyValues, int count )
    {
        Class<SimpleArrayMap> lock = SimpleArrayMap.class;
        if ( hashes.length == 8 )
        {
            synchronized ( lock )
            {
                if ( cacheSize8 < 10 )
                {
                    keyValues[0] = cache8;
                    keyValues[1] = hashes;

                    for ( int i = (count << 1) - 1; i >= 2; i-- )
                    {
                        keyValues[i] = null;
                    }

                    cache8 = keyValues;
                    cacheSize8++;
                }
            }
        }
        else if ( hashes.length == 4 )
        {
            synchronized ( lock )
            {
                if ( cacheSize4 < 10 )
                {
                    keyValues[0] = cache4;
                    keyValues[1] = hashes;

                    for ( int i = (count << 1) - 1; i >= 2; i-- )
                    {
                        keyValues[i] = null;
                    }

                    cache4 = keyValues;
                    cacheSize4++;
                }
            }
        }
    }

    /**
     * Pops a cached pair for capacity 4 or 8, clearing its link slots before use; otherwise it
     * allocates hashes of that capacity and keyValues of twice that length. Both fields are
     * replaced, so callers must hold the old arrays in locals to copy entries from them.
     */
    private void allocArrays( int capacity )
    {
        Class<SimpleArrayMap> lock = SimpleArrayMap.class;
        if ( capacity == 8 )
        {
            synchronized ( lock )
            {
                if ( cache8 != null )
                {
                    Object[] cached = cache8;
                    this.keyValues = cached;
                    cache8 = (Object[])cached[0];
                    this.hashes = (int[])cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    cacheSize8--;
                    return;
                }
            }
        }
        else if ( capacity == 4 )
        {
            synchronized ( lock )
            {
                if ( cache4 != null )
                {
                    Object[] cached = cache4;
                    this.keyValues = cached;
                    cache4 = (Object[])cached[0];
                    this.hashes = (int[])cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    cacheSize4--;
                    return;
                }
            }
        }

        this.hashes = new int[capacity];
        this.keyValues = new Object[(capacity << 1)];
    }

    public Object keyAt( int index )
    {
        return keyValues[(index << 1)];
    }

    /**
     * Linear scan over the value slots at odd indices, returning entry index i>>1 for the first
     * match or -1. A null value is matched by identity.
     */
    public int indexOfValue( Object value )
    {
        int end = size * 2;
        Object[] array = keyValues;
        if ( value == null )
        {
            for ( int i = 1; i < end; i += 2 )
            {
                if ( array[i] == null )
                {
                    return i >> 1;
                }
            }
        }
        else
        {
            for ( int i = 1; i < end; i += 2 )
            {
                if ( value.equals( array[i] ) )
                {
                    return i >> 1;
                }
            }
        }

        return -1;
    }

    public Object valueAt( int index )
    {
        return keyValues[(index << 1) + 1];
    }

    /**
     * The map switches to the shared empty arrays before the old ones go to the cache, so it never
     * keeps arrays that another map may take. A size above zero afterwards means a put ran
     * concurrently.
     */
    public void clear( )
    {
        int count = size;
        if ( count > 0 )
        {
            int[] oldHashes = hashes;
            Object[] oldKeyValues = keyValues;
            this.hashes = ArrayUtils.EMPTY_INTS;
            this.keyValues = ArrayUtils.EMPTY_OBJECTS;
            this.size = 0;
            recycleArrays( oldHashes, oldKeyValues, count );
        }

        if ( this.size > 0 )
        {
            throw new ConcurrentModificationException( );
        }
    }

    public boolean containsKey( Object key )
    {
        return indexOfKey( key ) >= 0;
    }

    public boolean containsValue( Object value )
    {
        return indexOfValue( value ) >= 0;
    }

    public Object get( Object key )
    {
        return getOrDefault( key, null );
    }

    /**
     * Returns defaultValue only for an absent key; a key mapped to null yields null.
     */
    public Object getOrDefault( Object key, Object defaultValue )
    {
        int index = indexOfKey( key );
        return index >= 0 ? keyValues[(index << 1) + 1] : defaultValue;
    }

    /**
     * Removes the entry at index, which must be within 0..size-1, and returns its value. Removing
     * the only entry recycles the arrays and falls back to the shared empty ones. Otherwise the
     * map either copies into smaller arrays or shifts the tail down in place.
     */
    public Object removeAt( int index )
    {
        Object[] oldKeyValues = keyValues;
        int keyIndex = index << 1;
        Object removed = oldKeyValues[keyIndex + 1];
        int oldSize = size;
        int newSize = 0;
        if ( oldSize <= 1 )
        {
            recycleArrays( hashes, oldKeyValues, oldSize );
            this.hashes = ArrayUtils.EMPTY_INTS;
            this.keyValues = ArrayUtils.EMPTY_OBJECTS;
        }
        else
        {
            newSize = oldSize - 1;
            int[] oldHashes = hashes;
            // Example: with a hash array of length 30 and oldSize 9, 9 < 10, so the new capacity
            // is 9 + 4 = 13. With length 24 and oldSize 5, the new capacity is 8.
            if ( oldHashes.length > 8 && oldSize < oldHashes.length / 3 )
            {
                // shrink the backing arrays when they are mostly empty
                allocArrays( oldSize > 8 ? oldSize + (oldSize >> 1) : 8 );
                if ( oldSize != size )
                {
                    throw new ConcurrentModificationException( );
                }

                // Copies the entries before index unchanged, then the entries after it moved down
                // one slot, which skips the removed pair.
                if ( index > 0 )
                {
                    System.arraycopy( oldHashes, 0, hashes, 0, index );
                    System.arraycopy( oldKeyValues, 0, keyValues, 0, keyIndex );
                }

                if ( index < newSize )
                {
                    int next = index + 1;
                    int moved = newSize - index;
                    System.arraycopy( oldHashes, next, hashes, index, moved );
                    System.arraycopy( oldKeyValues, next << 1, keyValues, keyIndex, moved << 1 );
                }
            }
            else
            {
                if ( index < newSize )
                {
                    int next = index + 1;
                    int moved = newSize - index;
                    System.arraycopy( oldHashes, next, oldHashes, index, moved );
                    Object[] array = keyValues;
                    System.arraycopy( array, next << 1, array, keyIndex, moved << 1 );
                }

                // After the shift, the last used pair is either the removed entry or a copy of the
                // moved last entry, so it is cleared.
                Object[] array = keyValues;
                int last = newSize << 1;
                array[last] = null;
                array[last + 1] = null;
            }
        }

        if ( oldSize != size )
        {
            throw new ConcurrentModificationException( );
        }

        size = newSize;
        return removed;
    }

    /**
     * Sums the stored key hash XOR the value hash over every entry. This is the per-entry formula
     * Map.Entry specifies, so equal maps of either kind get the same sum whatever the order.
     */
    @Override
    public int hashCode( )
    {
        int[] hashArray = hashes;
        Object[] array = keyValues;
        int count = size;
        int valueIndex = 1;
        int result = 0;

        for ( int i = 0; i < count; valueIndex += 2 )
        {
            Object value = array[valueIndex];
            int hash = hashArray[i];
            int valueHash = value == null ? 0 : value.hashCode( );
            result += valueHash ^ hash;
            ++i;
        }

        return result;
    }

    public boolean isEmpty( )
    {
        return size <= 0;
    }

    /**
     * Grows the arrays to exactly minimumCapacity when the hash array is shorter, then copies the
     * count used entries and recycles the old pair. It never shrinks them.
     */
    public void ensureCapacity( int minimumCapacity )
    {
        int count = size;
        int[] oldHashes = hashes;
        if ( oldHashes.length < minimumCapacity )
        {
            Object[] oldKeyValues = keyValues;
            allocArrays( minimumCapacity );
            if ( size > 0 )
            {
                System.arraycopy( oldHashes, 0, hashes, 0, count );
                System.arraycopy( oldKeyValues, 0, keyValues, 0, count << 1 );
            }

            recycleArrays( oldHashes, oldKeyValues, count );
        }

        if ( size != count )
        {
            throw new ConcurrentModificationException( );
        }
    }

    public Object setValueAt( int index, Object value )
    {
        int valueIndex = (index << 1) + 1;
        Object[] array = keyValues;
        Object old = array[valueIndex];
        array[valueIndex] = value;
        return old;
    }

    /**
     * An existing key has its value replaced in place, and the old value is returned. Otherwise
     * the complement of the search result gives the insertion slot, later entries move right one
     * slot, the new pair is written and null is returned.
     */
    public Object put( Object key, Object value )
    {
        int oldSize = size;
        int index;
        int hash;
        int n;
        if ( key == null )
        {
            index = indexOfNull( );
            hash = 0;
        }
        else
        {
            hash = key.hashCode( );
            index = indexOf( key, hash );
        }

        if ( index >= 0 )
        {
            index = (index << 1) + 1;
            Object[] array = keyValues;
            Object old = array[index];
            array[index] = value;
            return old;
        }

        index = ~index;
        int[] oldHashes = hashes;
        if ( oldSize >= oldHashes.length )
        {
            // Growth goes from 0 to 4, then 8, then by half: 8 becomes 12, and 12 becomes 18.
            if ( oldSize >= 8 )
            {
                n = oldSize + (oldSize >> 1);
            }
            else
            {
                n = oldSize >= 4 ? 8 : 4;
            }

            Object[] oldKeyValues = keyValues;
            allocArrays( n );
            if ( oldSize != size )
            {
                throw new ConcurrentModificationException( );
            }

            int[] newHashes = hashes;
            if ( newHashes.length > 0 )
            {
                // Whole old arrays fit because the new capacity is always larger than the old
                // length.
                System.arraycopy( oldHashes, 0, newHashes, 0, oldHashes.length );
                System.arraycopy( oldKeyValues, 0, keyValues, 0, oldKeyValues.length );
            }

            recycleArrays( oldHashes, oldKeyValues, oldSize );
        }

        if ( index < oldSize )
        {
            int[] hashArray = hashes;
            System.arraycopy( hashArray, index, hashArray, index + 1, oldSize - index );
            Object[] array = keyValues;
            // size still equals oldSize here, so pairs index..size-1 each move up one slot, which
            // frees slot index.
            System.arraycopy( array, index << 1, array, index + 1 << 1, size - index << 1 );
        }

        n = size;
        if ( oldSize == n )
        {
            int[] hashArray = hashes;
            if ( index < hashArray.length )
            {
                hashArray[index] = hash;
                Object[] array = keyValues;
                int keyIndex = index << 1;
                array[keyIndex] = key;
                array[keyIndex + 1] = value;
                size = n + 1;
                return null;
            }
        }

        throw new ConcurrentModificationException( );
    }

    /**
     * Null keys go to indexOfNull because they cannot supply a hashCode.
     */
    public int indexOfKey( Object key )
    {
        int index = key == null ? indexOfNull( ) : indexOf( key, key.hashCode( ) );
        return index;
    }

    public Object remove( Object key )
    {
        int index = indexOfKey( key );
        return index >= 0 ? removeAt( index ) : null;
    }

    /**
     * Removes only when the current value matches by identity or equals, so a null value removes
     * only a null mapping.
     */
    public boolean remove( Object key, Object value )
    {
        int index = indexOfKey( key );
        if ( index >= 0 )
        {
            Object current = valueAt( index );
            if ( value == current || value != null && value.equals( current ) )
            {
                removeAt( index );
                return true;
            }
        }

        return false;
    }

    /**
     * Changes only an existing key. It returns the old value, or null when the key is absent,
     * which cannot be told apart from a null mapping.
     */
    public Object replace( Object key, Object value )
    {
        int index = indexOfKey( key );
        return index >= 0 ? setValueAt( index, value ) : null;
    }

    /**
     * Sets newValue only when the current value matches oldValue by identity or equals.
     */
    public boolean replace( Object key, Object oldValue, Object newValue )
    {
        int index = indexOfKey( key );
        if ( index >= 0 )
        {
            Object current = valueAt( index );
            if ( current == oldValue || oldValue != null && oldValue.equals( current ) )
            {
                setValueAt( index, newValue );
                return true;
            }
        }

        return false;
    }

    public int size( )
    {
        return size;
    }

    /**
     * Builds {key=value, ...}; a key or value that is this map prints as (this Map) so that
     * appending it does not recurse. The 28 per entry only sizes the builder.
     */
    @Override
    public String toString( )
    {
        if ( isEmpty( ) )
        {
            return "{}";
        }

        StringBuilder builder = new StringBuilder( size * 28 );
        builder.append( '{' );

        for ( int i = 0; i < size; i++ )
        {
            if ( i > 0 )
            {
                builder.append( ", " );
            }

            Object key = keyAt( i );
            if ( key != this )
            {
                builder.append( key );
            }
            else
            {
                builder.append( "(this Map)" );
            }

            builder.append( '=' );
            Object value = valueAt( i );
            if ( value != this )
            {
                builder.append( value );
            }
            else
            {
                builder.append( "(this Map)" );
            }
        }

        builder.append( '}' );
        return builder.toString( );
    }
}
