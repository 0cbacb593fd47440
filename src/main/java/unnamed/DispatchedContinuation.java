/*
 * Wraps a delegate continuation and routes each resumption through a dispatcher. If the dispatcher
 * says dispatch is needed, the result is stored and this object is handed over as a task.
 * Otherwise it is either queued on an unconfined event loop or resumed inline on the current loop.
 * The result field carries the pending state between consume and takeResult, and takeResult resets
 * it to a sentinel.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class DispatchedContinuation extends DispatchedTask implements InstanceProvider, ContextAware {
    public TaskDispatcher dispatcher;
    public ContextAware delegate;
    public Object result;
    public Object savedContext;
    private volatile Object _reusableCancellableContinuation;

    static {
        AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation.class, Object.class, "_reusableCancellableContinuation");
    }

    @Override
    public Object takeResult() {
        Object previous = this.result;
        // Resetting to UNDECIDED means a second call returns the sentinel instead of handing out
        // the same result twice.
        this.result = Sentinels.UNDECIDED;
        return previous;
    }

    @Override
    public void consume(Object result) {
        CoroutineContextHolder context = this.delegate.getContext();
        // Only the stored, queued paths use this converted state; the inline path below passes the
        // raw result to the delegate.
        Object state = CompletionState.toState(result, null);
        if (this.dispatcher.isDispatchNeeded(context)) {
            // The result and resumeMode are written before dispatch so the task finds them
            // whenever the dispatcher runs it.
            this.result = state;
            this.resumeMode = 0;
            this.dispatcher.dispatch(context, this);
        } else {
            EventLoopRegistry registry = EventLoopRegistry.instance;
            EventLoop eventLoop = EventLoopRegistry.current();
            // On an unconfined loop nothing runs inline; this task is queued and resumes when the
            // loop drains its queue.
            if (eventLoop.isUnconfined()) {
                this.result = state;
                this.resumeMode = 0;
                eventLoop.enqueue(this);
            } else {
                // Resume directly on the current event loop, then drain its queued tasks
                eventLoop.incrementUseCount(true);
                try {
                    CoroutineContextHolder currentContext = this.getContext();
                    // The saved context is swapped in only for the delegate call, and the finally
                    // block puts the previous one back even if the delegate throws.
                    Object previousContext = ContextUpdater.updateContext(currentContext, this.savedContext);
                    try {
                        this.delegate.consume(result);
                    } finally {
                        ContextUpdater.restoreContext(currentContext, previousContext);
                    }
                    while (eventLoop.runQueuedTask()) {
                    }
                } catch (Throwable e) {
                    // A throwable from the delegate or from any drained task ends up here rather
                    // than propagating to the caller.
                    this.handleException(e, null);
                } finally {
                    // This decrement pairs with the increment above and runs on every exit path,
                    // so the loop's use count stays balanced.
                    eventLoop.decrementUseCount(true);
                }
            }
        }
    }

    @Override
    public ContextAware asContinuation() {
        return this;
    }

    @Override
    public void onCancellation(Object state, Throwable cause) {
        // Only states that carry a cancel handler react to cancellation; any other state is
        // ignored.
        if (state instanceof CancelHandlerHolder) {
            ((CancelHandlerHolder) state).handler.invoke(cause);
        }
    }

    @Override
    public CoroutineContextHolder getContext() {
        return this.delegate.getContext();
    }

    @Override
    public InstanceProvider getInstance() {
        ContextAware current = this.delegate;
        // Returns null when the delegate does not implement InstanceProvider.
        return current instanceof InstanceProvider ? (InstanceProvider) current : null;
    }

    @Override
    public String toString() {
        return StringBuilderFactory.newBuilder("DispatchedContinuation[").append(this.dispatcher).append(", ").append(EditFilter.describe(this.delegate)).append(']').toString();
    }

}
