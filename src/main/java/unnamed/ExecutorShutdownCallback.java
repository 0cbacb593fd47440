/*
 * Forwards a result or an error to the wrapped callback, then shuts down the given thread pool.
 * The finally blocks shut the pool down even when the delegate throws.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorShutdownCallback extends ResultCallback2 {

    public final ResultCallback2 delegate;
    public final ThreadPoolExecutor executor;
    public ExecutorShutdownCallback(ContextWrapperImpl context, ResultCallback2 delegate, ThreadPoolExecutor executor) {
      this.delegate = delegate;
      this.executor = executor;
    }

    @Override
    public void onResult(ResultData result) {
        try {
            delegate.onResult(result);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onError(Throwable exception) {
        try {
            delegate.onError(exception);
        } finally {
            executor.shutdown();
        }
    }
}
