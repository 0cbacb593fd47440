/*
 * Completes a completion owner from stored context and result when invoked as a callback with a
 * throwable.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ContinuationResumer extends BaseWidget {
  public CompletionOwner owner;
  public Object result;
  public PendingState context;
  public ChildEntry job;
  
  @Override
  public void resumeWithException(Throwable th) {
    CompletionOwner owner = this.owner;
    PendingState context = this.context;
    ChildEntry job = this.job;
    Object result = this.result;
    AtomicReferenceFieldUpdater updater = CompletionOwner.STATE_UPDATER;
    if(owner.nextChild(job) != null) {
      throw null;
    }
    // The owner's final state is built from the stored context and result, not from the throwable
    // argument.
    owner.complete(owner.finalizeState(context, result));
  }
  
  /**
   * Casts the argument to Throwable, so any other type fails with ClassCastException, and returns
   * the shared VoidResult instance.
   */
  @Override
  public Object invoke(Object obj) {
    this.resumeWithException((Throwable)obj);
    return VoidResult.INSTANCE;
  }
}
