/*
 * Exposes a coroutine context and accepts any value passed to consume.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ContextAware {

    CoroutineContext getContext();

    void consume(Object value);
}
