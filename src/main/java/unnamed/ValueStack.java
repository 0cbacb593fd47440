/*
 * Pairs a coroutine context with equal-length arrays of thread context elements and their saved
 * values, sized at construction; index starts at zero.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class ValueStack {
    public final CoroutineContext context;
    public final ThreadContextElement[] entries;
    public int index;
    public final Object[] values;

    public ValueStack(CoroutineContext coroutineContextHolder, int i) {
        this.context = coroutineContextHolder;
        this.values = new Object[i];
        this.entries = new ThreadContextElement[i];
    }
}
