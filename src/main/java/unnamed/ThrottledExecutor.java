/*
 * Caps how many workers drain a shared task queue on a delegate dispatcher at the same time.
 * execute adds each runnable to the queue and, while fewer than maxWorkers are running, reserves a
 * slot under lock and submits this object to the delegate as a worker. Each worker (run) runs what
 * queue.peekValue returns until it returns null, then gives its slot back. runningWorkers is only
 * changed inside lock; callbacks go to the delegate when it is an ExecutorAware, otherwise to the
 * main dispatcher.
 */
package unnamed;

public final class ThrottledExecutor extends TypedItem implements Runnable, ExecutorAware {

    public final TypedItem delegate;
    public final int maxWorkers;
    public final ExecutorAware callbackExecutor;
    public final AtomicRefHolder queue;
    public final Object lock;
    private volatile int runningWorkers = 0;

    public ThrottledExecutor(TypedItem delegate, int maxWorkers) {
        this.delegate = delegate;
        this.maxWorkers = maxWorkers;
        ExecutorAware executor = null;
        if (delegate instanceof ExecutorAware) {
            executor = (ExecutorAware) delegate;
        }
        this.callbackExecutor = executor != null ? executor : MainDispatcherHolder.mainDispatcher;
        this.queue = new AtomicRefHolder(false);
        this.lock = new Object();
    }

    @Override
    public void execute(CoroutineContextHolder contextHolder, Runnable runnable) {
        queue.tryAdd(runnable);
        // Unlocked fast check; it is repeated under lock because another caller may take the last
        // slot in between.
        if (runningWorkers >= maxWorkers) {
            return;
        }
        int acquired = 0;
        synchronized (lock) {
            if (runningWorkers >= maxWorkers) {
                acquired = 0;
            } else {
                runningWorkers++;
                acquired = 1;
            }
        }
        if (acquired != 0) {
            delegate.execute(this, this);
        }
    }

    @Override
    public void run() {
        while (true) {
            int processed = 0;
            while (true) {
                Runnable task = (Runnable) queue.peekValue();
                if (task == null) break;
                try {
                    task.run();
                } catch (Throwable throwable) {
                    // A failing task is logged and still counts toward the batch of 16.
                    BaseFileOp.logError(LogLevel.ERROR, throwable);
                }
                processed++;
                // after a batch of 16 tasks, hand the worker back to the delegate if it asks for it
                if (processed >= 16 && delegate.shouldYield(this)) {
                    // Resubmitting keeps the reserved slot, so runningWorkers is not decremented
                    // on this path.
                    delegate.execute(this, this);
                    return;
                }
            }
            // Releasing the slot and checking the queue under one lock keeps a task added by an
            // execute call that found the pool full from being left without a worker; if tasks
            // remain, the slot is taken back and the loop goes on.
            synchronized (lock) {
                runningWorkers--;
                if (queue.sizeOf() == 0) {
                    break;
                }
                runningWorkers++;
            }
        }
    }
}
