/*
 * Chooses the dispatcher once, when the class loads. The main UiDispatcher is used only when the
 * "kotlinx.coroutines.main.delay" flag read through BaseFileOp.getBoolean is true and that
 * dispatcher is ExecutorAware; otherwise MissingMainDispatcher.instance is used.
 */
package unnamed;

public final class MainDispatcherHolder {
    public static final ExecutorAware mainDispatcher;
    public static final boolean useMainDelay;

    static {
        ExecutorAware dispatcher;
        if (useMainDelay = BaseFileOp.getBoolean("kotlinx.coroutines.main.delay", false)) {
            SchedulerDispatcher scheduler = DispatcherDefaults.scheduler;
            UiDispatcher main = MainDispatcherSource.main;
            main.getImmediate();
            if (main instanceof ExecutorAware) {
                dispatcher = (ExecutorAware) main;
            } else {
                dispatcher = MissingMainDispatcher.instance;
            }
        } else {
            dispatcher = MissingMainDispatcher.instance;
        }
        mainDispatcher = dispatcher;
    }
}
