/*
 * Process-wide AsyncExecutor created on the first getInstance call, using double-checked locking
 * over a volatile field. execute and isRunning pass straight through to delegate, which starts as
 * a DefaultAsyncExecutor and can be replaced through the public field.
 */
package unnamed;

public class TaskRunner extends AsyncExecutor {

   // lazily created singleton
   public static volatile TaskRunner instance;
   public AsyncExecutor delegate;

   public static TaskRunner getInstance() {
      if (instance != null) {
         return instance;
      }
      synchronized (TaskRunner.class) {
         if (instance == null) {
            instance = new TaskRunner();
         }
      }
      return instance;
   }

   public TaskRunner() {
      super(1);
      delegate = new DefaultAsyncExecutor();
   }

   @Override
   public void execute(Runnable r) {
      delegate.execute(r);
   }

   @Override
   public boolean isRunning() {
      return delegate.isRunning();
   }

}
