/*
 * Sends every task to the shared scheduler's worker with the shared task mode and a false flag;
 * the given context is not used.
 */
package unnamed;

public final class DispatchExecutor extends Executor2 {
    public static final DispatchExecutor INSTANCE = new DispatchExecutor();

    @Override
    public void dispatchTask(CoroutineContextHolder coroutineContextHolder, Runnable runnable) {
        SchedulerFacade facade = DispatchHolder.INSTANCE;
        TaskMode mode = SchedulerHolder.scheduler;
        facade.worker.dispatch(runnable, mode, false);
    }
}
