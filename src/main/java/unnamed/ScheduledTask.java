/*
 * Adapts a Runnable into a BaseTask built from a long value and a scheduler. Running it runs the
 * Runnable and then calls the scheduler's finishTask in a finally block, so completion is reported
 * even when the Runnable throws.
 */
package unnamed;

public final class ScheduledTask extends BaseTask
{
    public final Runnable runnable;
    
    public ScheduledTask(final Runnable runnable, final long n, final Scheduler scheduler) {
        super(n, scheduler);
        this.runnable = runnable;
    }
    
    @Override
    public void run() {
        try {
            this.runnable.run();
        }
        finally {
            this.scheduler.finishTask();
        }
    }
    
    @Override
    public String toString() {
        return StringBuilderFactory.newBuilder("Task[").append(Identity.getName(this.runnable)).append('@').append(Identity.hash(this.runnable)).append(", ").append(this.time).append(", ").append(this.scheduler).append(']').toString();
    }
}
