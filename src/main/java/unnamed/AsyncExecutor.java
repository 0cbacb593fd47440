/*
 * Abstract task runner whose subclasses supply init, execution, running state and teardown; mode
 * is ignored and isIdle always returns false.
 */
package unnamed;

public abstract class AsyncExecutor {
   public AsyncExecutor(int mode) {
   }

   public void start2() {
   }

   public abstract void onInit();

   public abstract void execute(Runnable runnable);

   public abstract boolean isRunning();

   public boolean isIdle() {
      return false;
   }

   public abstract void onDestroy();
}
