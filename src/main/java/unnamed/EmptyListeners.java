/*
 * Five static lifecycle hooks that take an observer and an owner, and whose bodies are empty, so
 * calling any of them changes neither argument.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class EmptyListeners {
   public static void onCreate(DefaultLifecycleObserver observer, LifecycleOwner owner) {
   }

   public static void onStart(DefaultLifecycleObserver observer, LifecycleOwner owner) {
   }

   public static void onResume(DefaultLifecycleObserver observer, LifecycleOwner owner) {
   }

   public static void onPause(DefaultLifecycleObserver observer, LifecycleOwner owner) {
   }

   public static void onStop(DefaultLifecycleObserver observer, LifecycleOwner owner) {
   }
}
