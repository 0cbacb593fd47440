package unnamed;

/**
 * Wraps the thread given at construction, and getThread always returns it.
 */
public final class ThreadContext extends ThreadElement {
    public final Thread thread;

    public ThreadContext(Thread thread) {
        this.thread = thread;
    }

    @Override
    public Thread getThread() {
        return this.thread;
    }
}
