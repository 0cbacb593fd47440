/*
 * A Callable that captures two objects and forwards them to one of three static targets. Which
 * constructor ran sets kind, 0, 1 or 2, and each constructor stores arguments of matching types.
 * call() casts first and second back to those types and returns the target's result. There is no
 * try block, so any exception from the target leaves call() as it is.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.facebook.internal.LockOnGetVariable;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import java.util.concurrent.Callable;

public final class DispatchingCallable implements Callable {
   public final int kind;
   public final Object first;
   public final Object second;

   public DispatchingCallable(LockOnGetVariable variable, Callable callable) {
      this.kind = 0;
      this.first = variable;
      this.second = callable;
   }

   public DispatchingCallable(Supplier supplier, Callable callable) {
      this.kind = 1;
      this.first = supplier;
      this.second = callable;
   }

   public DispatchingCallable(Context context, Intent intent) {
      this.kind = 2;
      this.first = context;
      this.second = intent;
   }

   @Override
   public final Object call() throws Exception {
      // The casts below match the constructor that set kind, since kind and both fields are final
      // and set together.
      switch(this.kind) {
      case 0:
         return LockOnGetVariable.mOpS((LockOnGetVariable)this.first, (Callable)this.second);
      case 1:
         return Callables.mOpS((Supplier)this.first, (Callable)this.second);
      default:
         return FcmBroadcastProcessor.mOpS((Context)this.first, (Intent)this.second);
      }
   }
}
