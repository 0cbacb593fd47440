/*
 * Extends Disposable2 with a single check that judges a Throwable cause.
 */
package unnamed;

public interface RetryPredicate extends Disposable2 {

    boolean isRetryable(Throwable cause);
}
