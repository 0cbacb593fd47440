/*
 * Base for work meant to run off the calling thread. Subclasses supply doInBackground. Each
 * instance pairs a PriorityTask with a TaskFuture built around it, ready for the executor that all
 * tasks share. post wraps the task and a value in a MessageWithArgs and sends it, tagged
 * INNER_MESSAGE_RESULT, to a single ResultHandler that is created lazily and shared by every
 * instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask {
    /**
     * Built once at class load, so every task runs on the same pool.
     */
    public static final Executor executor = newTaskExecutor();

    public volatile int status = NEW;
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final AtomicBoolean running = new AtomicBoolean();

    public final PriorityTask worker;
    public final FutureTask futureTask;

    public BackgroundTask() {
        worker = new PriorityTask(this);

        // The future wraps the worker, so the worker has to exist before this line runs.
        futureTask = new TaskFuture(this, worker);
    }

    private static final int CORE_POOL_SIZE = 5;

    private static final int MAXIMUM_POOL_SIZE = 128;

    private static final int KEEP_ALIVE = 1;
    static private Executor newTaskExecutor() {
        TaskThreadFactory threadFactory = new TaskThreadFactory();

        // The queue holds at most 10 waiting tasks. Under ThreadPoolExecutor rules, threads beyond
        // the 5 core ones start only once the queue is full, up to 128. After that, further
        // submissions are rejected.
        BlockingQueue<Runnable> poolWorkQueue =new LinkedBlockingQueue<Runnable>(10);

        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE,
                TimeUnit.SECONDS,
                poolWorkQueue,
                threadFactory
        );

        return executor;
    }

    public abstract Object doInBackground(Object... params);

    public void onResult(Object result) {

    }

    public void onProgressUpdate(Object values) {

    }

    public Object post(Object a) {
        Handler handler;
        // Locking on the class makes concurrent first calls create only one shared handler.
        synchronized (BackgroundTask.class) {
            if (sharedHandler == null) {
                sharedHandler = new ResultHandler();
            }

            handler = sharedHandler;
        }

        Message message;
        MessageWithArgs data;

        data = new MessageWithArgs(this, a);
        message = handler.obtainMessage(INNER_MESSAGE_RESULT, data);

        message.sendToTarget();
        // Hands back its argument unchanged, so a caller can keep using the value it posted.
        return a;
    }

    private static final int INNER_MESSAGE_RESULT = 0x1;

    private static final int	NEW = 0x1;

    public static ResultHandler sharedHandler;

}
