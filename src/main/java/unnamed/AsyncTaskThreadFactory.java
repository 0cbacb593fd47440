/*
 * Makes threads whose names join "ModernAsyncTask #" with a counter that starts at 1. The atomic
 * increment gives each concurrent call a distinct number.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncTaskThreadFactory implements ThreadFactory
{
    public final AtomicInteger threadCount;

    public AsyncTaskThreadFactory() {
        super();
        this.threadCount = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(r, StringBuilderFactory.newBuilder("ModernAsyncTask #").append(this.threadCount.getAndIncrement()).toString());
    }
}
