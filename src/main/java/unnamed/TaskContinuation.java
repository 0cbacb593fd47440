/*
 * Continuation that, when run with a finished task, passes its completion source, wrapped
 * continuation, executor and cancellation token, plus that task, to a static Task helper and
 * returns its result: Task.kVApbxjl when mode is 0, Task.EXXVSPG for any other mode.
 */
package unnamed;

import com.facebook.bolts.CancellationToken;
import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;

import java.util.concurrent.Executor;

public final class TaskContinuation implements Continuation
{
    public final int mode;
    public final TaskCompletionSource tcs;
    public final Continuation continuation;
    public final CancellationToken cancellationToken;
    public final Executor executor;

    /**
     * Stores its arguments unchanged; the fields are final, so an instance keeps dispatching to
     * the same helper for its whole life.
     */
    public TaskContinuation(final TaskCompletionSource tcs, final Continuation continuation, final Executor executor, final CancellationToken cancellationToken, final int mode) {
        this.mode = mode;
        this.tcs = tcs;
        this.continuation = continuation;
        this.executor = executor;
        this.cancellationToken = cancellationToken;
    }

    @Override
    public final Object then(final Task task) {
        switch (this.mode) {
        default: {
            return Task.EXXVSPG(this.tcs, this.continuation, this.executor, this.cancellationToken, task);
        }
        case 0: {
            return Task.kVApbxjl(this.tcs, this.continuation, this.executor, this.cancellationToken, task);
        }
        }
    }
}
