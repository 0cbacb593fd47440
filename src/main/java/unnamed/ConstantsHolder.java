/*
 * Coroutine context element interface that declares one int constant, initialValue, equal to zero.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext.Element;

public interface ConstantsHolder extends Element {
   int initialValue = 0;
}
