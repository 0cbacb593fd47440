/*
 * Abstract base whose release method does nothing unless a subclass overrides it.
 */
package unnamed;

public abstract class BaseCallback {
   public void release() {
   }
}
