/*
 * Event loop bound to the thread given at construction; getThread reports that thread to the
 * coroutine machinery.
 */
package unnamed;

import kotlinx.coroutines.EventLoopImplBase;

public final class ThreadContext extends EventLoopImplBase {
    public final Thread thread;

    public ThreadContext(Thread thread) {
        this.thread = thread;
    }

    @Override
    public Thread getThread() {
        return this.thread;
    }
}
