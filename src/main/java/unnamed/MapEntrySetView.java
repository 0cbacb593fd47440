/*
 * Exposes the contents of a MapCollectionViews source as a java.util.Set, with every operation
 * switching on kind. Kind 0 treats each element as a Map.Entry, reading keys from column 0 and
 * values from column 1 through colGetEntry, while other kinds use only column 0. Reads go to the
 * source on each call, so the view reflects later changes, and remove and clear change the source
 * itself. Operations the view can't express throw UnsupportedOperationException: add for every
 * kind, and remove, removeAll, retainAll and both toArray forms when kind is 0.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// Set view backed by MapCollectionViews: kind 0 is the entry set, any other kind the key set.
public final class MapEntrySetView implements Set {
    public final int kind;
    public final MapCollectionViews source;

    public MapEntrySetView(MapCollectionViews source, int kind) {
        this.kind = kind;
        // The switch has only a default branch, so the source is stored for every kind.
        switch (kind) {
            default:
                this.source = source;
                return;
        }
    }

    @Override
    public boolean add(Object object) {
        switch (kind) {
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean addAll(Collection collection) {
        switch (kind) {
            case 0: {
                MapCollectionViews source = this.source;
                // The size taken before the loop is compared after it, so the result is true only
                // when the source's size changed.
                int size = source.colGetSize();
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    MapCollectionViews mc = this.source;
                    Object key = ((Map.Entry) next).getKey();
                    Object value = ((Map.Entry) next).getValue();
                    // Each entry is written through the CollectionWrapper's own kind: kind 0 puts
                    // key and value into the ArrayBackedMap, and other kinds add only the key to
                    // an ArrayBackedSet. An element that is not a Map.Entry throws
                    // ClassCastException.
                    CollectionWrapper wrapper = (CollectionWrapper) mc;
                    switch (wrapper.kind) {
                        case 0:
                            ((ArrayBackedMap) wrapper.source).put(key, value);
                            break;
                        default:
                            ((ArrayBackedSet) wrapper.source).add(key);
                            break;
                    }
                }
                return (size != source.colGetSize());
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void clear() {
        switch (kind) {
            case 0:
                // Both kinds clear the whole source, keys and values alike.
                source.colClear();
                return;
            default:
                source.colClear();
                return;
        }
    }

    @Override
    public boolean contains(Object object) {
        switch (kind) {
            case 0:
                if (!(object instanceof Map.Entry)) {
                    return false;
                }
                Object key = ((Map.Entry) object).getKey();
                // The key is looked up among the keys in slot 0. The entry's value in slot 1 is
                // then compared, with nulls handled by equalObjects.
                int index = source.colIndexOfKey(key);
                if (index >= 0) {
                    Object expected = source.colGetEntry(index, 1);
                    Object value = ((Map.Entry) object).getValue();
                    return EqualityHelper.equalObjects(expected, value);
                }
                return false;
            default:
                // Membership is only a key lookup, and a negative index means absent.
                return source.colIndexOfKey(object) >= 0;
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        switch (kind) {
            case 0: {
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    if (!contains(iterator.next())) {
                        return false;
                    }
                }
                return true;
            }
            default: {
                // Key checks go through the map's containsKey instead of colIndexOfKey.
                Map map = source.colGetMap();
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    if (!((IndexedMap) map).containsKey(iterator.next())) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    @Override
    public boolean equals(Object object) {
        switch (kind) {
            case 0:
                return MapCollectionViews.equalsImpl(this, object);
            default:
                return MapCollectionViews.equalsImpl(this, object);
        }
    }

    @Override
    public int hashCode() {
        switch (kind) {
            case 0: {
                int result = 0;
                // Sums key hash XOR value hash over every index, the Map.Entry hash formula, with
                // null counting as 0. For example, key hash 5 and value hash 3 add 6, and the
                // order of indices does not affect the total.
                for (int i = (source.colGetSize() - 1); i >= 0; i--) {
                    Object key = source.colGetEntry(i, 0);
                    Object value = source.colGetEntry(i, 1);
                    int k = (key == null ? 0 : key.hashCode());
                    int v = (value == null ? 0 : value.hashCode());
                    result += k ^ v;
                }
                return result;
            }
            default: {
                int result = 0;
                // Sums key hashes only, as the Set contract requires, so equal key sets hash
                // alike.
                for (int i = (source.colGetSize() - 1); i >= 0; i--) {
                    Object key = source.colGetEntry(i, 0);
                    result += (key == null ? 0 : key.hashCode());
                }
                return result;
            }
        }
    }

    @Override
    public boolean isEmpty() {
        switch (kind) {
            case 0:
                return source.colGetSize() == 0;
            default:
                return source.colGetSize() == 0;
        }
    }

    @Override
    public Iterator iterator() {
        switch (kind) {
            case 0:
                return new EntryIterator(source);
            default:
                return new IndexedIterator(source, 0);
        }
    }

    @Override
    public boolean remove(Object object) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                // Finds the key's index and removes that slot; the result is true only when the
                // key was found.
                int i = source.colIndexOfKey(object);
                boolean removed;
                if (i >= 0) {
                    this.source.colRemoveAt(i);
                    removed = true;
                } else {
                    removed = false;
                }
                return removed;
        }
    }

    @Override
    public boolean removeAll(Collection collection) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                IndexedMap map = (IndexedMap) source.colGetMap();
                // Records map.size before removing, so the result reports whether any removal
                // changed the size.
                int size = map.size;
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    map.remove(iterator.next());
                }
                return (size != map.size);
        }
    }

    @Override
    public boolean retainAll(Collection collection) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                return MapCollectionViews.retainAllKeys(source.colGetMap(), collection);
        }
    }

    @Override
    public int size() {
        switch (kind) {
            case 0:
                return source.colGetSize();
            default:
                return source.colGetSize();
        }
    }

    @Override
    public Object[] toArray() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                return source.colToArrayOffset(0);
        }
    }

    @Override
    public Object[] toArray(Object[] objects) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                return source.colToArray(objects, 0);
        }
    }
}
