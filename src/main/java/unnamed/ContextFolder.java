/*
 * Folds one context element into an accumulated context, as a shared two-argument function. The
 * element's key is first removed from the accumulator, so the new element replaces any old one
 * with that key. If the looked-up dispatcher element is present, it is taken out and added back
 * last, so it stays outermost.
 */
package unnamed;

public final class ContextFolder extends FunctionBase implements BinaryOperation {
    public static final ContextFolder Instance = new ContextFolder();

    public ContextFolder() {
        super(2);
    }

    @Override
    public Object invoke(Object acc, Object element) {
        Element current;
        CoroutineContextHolder result;
        result = (CoroutineContextHolder) acc;
        current = (Element) element;
        CoroutineContextHolder result2;
        result2 = current;
        CharCompare.checkNotNull(result, "acc");
        CharCompare.checkNotNull(result2, "element");
        CoroutineContextHolder left = result.minusKey(current.getKey());
        EmptyContext empty = EmptyContext.INSTANCE;
        // If removing the key left the empty context, the element alone is returned.
        if (left != empty) {
            int keyMarker = ConstantsHolder.initialValue;
            EmptyHolder2 foundKey = EmptyHolder2.INSTANCE;
            ConstantsHolder dispatcher = (ConstantsHolder) left.get(foundKey);
            if (dispatcher == null) {
                result2 = new CombinedContext(left, current);
            } else {
                CoroutineContextHolder rest = left.minusKey(foundKey);
                if (rest == empty) {
                    result2 = new CombinedContext(result2, dispatcher);
                } else {
                    // keep the dispatcher as the outermost element
                    result2 = new CombinedContext(new CombinedContext(rest, current), dispatcher);
                }
            }
        }
        return result2;
    }
}
