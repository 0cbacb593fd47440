/*
 * Base for the key, value and entry views over an array-backed map. Subclasses supply the size,
 * lookup by index and offset, removal and clearing. The shared helpers here build arrays and set
 * operations on top of those calls.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class MapCollections
{
	public MapEntrySetView entrySet;
	public MapEntrySetView keySet;
	public EntrySetView values;

	/**
	 * Removes every key that is not in the collection through the key set iterator, then reports a
	 * change by comparing the map's size before and after.
	 */
	public static boolean retainAllKeys(Map map, Collection collection) {
		int previousSize = ((SimpleArrayMap)map).size;
		Iterator it = ((MapEntrySetView) ((MutableMap)map).keySet()).iterator();
		while (it.hasNext()) {
			if (!collection.contains(it.next())) {
				it.remove();
			}
		}
		return previousSize != ((SimpleArrayMap)map).size;
	}

	public static boolean setEquals(Set set, Object obj) {
		boolean retVal;
		if (set == obj) {
			retVal = true;
		}
		else if (obj instanceof Set) {
			Set otherSet = (Set) obj;
			try {
				// A null or incompatible element in the other set makes containsAll throw, and
				// that counts as not equal.
				retVal = ((MapEntrySetView) set).size() == otherSet.size() && ((MapEntrySetView) set).containsAll(otherSet);
			} catch (NullPointerException | ClassCastException e) {
				retVal = false;
			}
		}
		else {
			retVal = false;
		}
		return retVal;
	}

	public abstract Object colGetEntry(int index, int offset);

	public abstract int colGetSize();

	public abstract Map colGetMap();

	public abstract int colIndexOfKey(Object key);

	public abstract int colIndexOfValue(Object value);

	public abstract void colRemoveAt(int index);

	public abstract void colClear();

	public Object[] colToArray(Object[] array, int offset)
	{
		Object[] target;
		int N = this.colGetSize();
		// Follows the Collection.toArray rule: an array that is too small is replaced by a new one
		// of the same component type. A larger array gets a null just past the last element, so a
		// size of 2 in a length-5 array nulls index 2.
		if (array.length < N) {
			target = (Object[]) Array.newInstance(array.getClass().getComponentType(), N);
		}
		else {
			target = array;
		}
		for (int i = 0; i < N; ++i) {
			target[i] = this.colGetEntry(i, offset);
		}
		if (target.length > N) {
			target[N] = null;
		}
		return target;
	}

	public Object[] colToArrayOffset(int offset)
	{
		int size = this.colGetSize();
		Object[] result = new Object[size];
		for (int i = 0; i < size; ++i) {
			result[i] = colGetEntry(i, offset);
		}
		return result;
	}
}
