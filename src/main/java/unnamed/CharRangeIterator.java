/*
 * Iterates chars from first toward last by a signed step, handing each one out as a char; a range
 * that is empty from the start reports no elements at all.
 */
package unnamed;

import kotlin.collections.CharIterator;
import kotlin.jvm.internal.Intrinsics;

import java.util.NoSuchElementException;

public final class CharRangeIterator extends CharIterator {
    public final int step;
    public final int end;
    public boolean hasMore;
    public int next;

    public CharRangeIterator(char first, char last, int step2) {
        this.step = step2;
        this.end = last;
        boolean z = true;
        // The range is empty when step is positive and first is after last, or when step is zero
        // or negative and first is before last; for example, ('a','c',1) starts at 'a'.
        if (step2 > 0 ? Intrinsics.compare(first, last) > 0 : Intrinsics.compare(first, last) < 0) {
            z = false;
        }
        this.hasMore = z;
        this.next = !this.hasMore ? last : first;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public char nextChar() {
        int value = this.next;
        // Hitting end returns it once and clears hasMore, and any later call throws; 'a'..'c' with
        // step 1 gives a, b, c, then throws.
        if (value != this.end) {
            this.next = this.step + value;
        } else if (this.hasMore) {
            this.hasMore = false;
        } else {
            throw new NoSuchElementException();
        }
        return (char) value;
    }
}
