// Stand-in for Google Play services' Task: an already finished result or failure.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception failure;

    public Task(TResult result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public <X extends Throwable> TResult getResult(Class<X> failureType) throws X {
        if (failure != null) {
            if (failureType.isInstance(failure)) {
                throw failureType.cast(failure);
            }
            // Play services throws RuntimeExecutionException here; this stub wraps the failure in
            // IllegalStateException.
            throw new IllegalStateException(failure);
        }
        return result;
    }
}
