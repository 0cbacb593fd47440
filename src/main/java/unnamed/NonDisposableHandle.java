/*
 * A stateless shared singleton whose dispose does nothing and whose retry predicate always
 * declines, so INSTANCE serves both roles.
 */
package unnamed;

public final class NonDisposableHandle implements Disposable2, RetryPredicate {

    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public boolean shouldRetry(Throwable error) {
        return false;
    }

    @Override
    public void dispose() {
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
