/*
 * Declares lookup, removal, folding and merging of keyed elements in a context chain.
 */
package unnamed;

public interface ContextChain
{
    ContextChain minusKey(Key key);
    Object fold(Object initial, Accumulator operation);
    Element get(Key key);
    ContextChain plus(ContextChain context);
}
