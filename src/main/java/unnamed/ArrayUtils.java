/*
 * Static helpers for choosing array sizes to grow into and for binary search over the first length
 * elements of a sorted int or long array. The search methods return either the index of a match or
 * the bitwise complement of the insertion point.
 */
package unnamed;

public class ArrayUtils {
	public static final int[] EMPTY_INTS = new int[0];
	public static final long[] EMPTY_LONGS = new long[0];
	public static final Object[] EMPTY_OBJECTS = new Object[0];
	
	public static int idealByteArraySize(int need) {
		// Tries each power of two from 16 upward, less 12, and returns the first that fits need;
		// e.g. need 20 gives 32-12 = 20 and need 21 gives 64-12 = 52. If none fits, need is
		// returned unchanged.
		for (int i = 4; i < 32; i++) {
			if (need <= (1 << i) - 12) {
				return (1 << i) - 12;
			}
		}
		return need;
	}
	
	public static int idealIntArraySize(int need) {
		// Sizes in bytes at 4 per int and converts back; e.g. need 5 gives 20 bytes, then 20, then
		// 5.
		return idealByteArraySize(need * 4) / 4;
	}
	
	public static int idealReferenceArraySize(int need) {
		// Uses 8 bytes per reference; e.g. need 3 gives 24 bytes, rounded to 52, then 52/8 = 6.
		return idealByteArraySize(need * 8) / 8;
	}
	
	public static boolean equalObjects(Object obj1, Object obj2) {
		return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
	}
	
	public static int binarySearchInts(int[] arr, int length, int num) {
		int lo = 0;
		int hi = length - 1;
		while (lo <= hi) {
			// The unsigned shift keeps the midpoint non-negative even if lo+hi overflows int.
			int index = (lo + hi) >>> 1;
			int currentVal = arr[index];
			if (currentVal < num) {
				lo = index + 1;
			}
			else {
				if (currentVal <= num) {
					return index;
				}
				hi = index - 1;
			}
		}
		// A miss returns a negative value whose complement is the insertion point; e.g. 5 in
		// {1,3,7} ends with lo 2 and returns -3.
		return ~lo;
	}
	
	public static int binarySearchLongs(long[] arr, int length, long num) {
		int lo = 0;
		int hi = length - 1;
		while (lo <= hi) {
			int index = (lo + hi) >>> 1;
			long currentVal = arr[index];
			if (currentVal < num) {
				lo = index + 1;
			}
			else {
				if (currentVal <= num) {
					return index;
				}
				hi = index - 1;
			}
		}
		// Same miss encoding as binarySearchInts.
		return ~lo;
	}
}
