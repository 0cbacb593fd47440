/*
 * Supplies a BaseDispatcher built with a null argument and adds nothing else.
 */
package unnamed;

public final class EmptyDispatcher extends BaseDispatcher {

    public EmptyDispatcher() {
        super(null);
    }
}
