/*
 * Heap element from the coroutines library carrying one mutable millisecond time.
 */
package unnamed;

import kotlinx.coroutines.internal.ThreadSafeHeap;

public final class TimedValue extends ThreadSafeHeap {

    public long timeMillis;

    public TimedValue(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
