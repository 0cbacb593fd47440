package unnamed;

/**
 * Every lifecycle callback here does nothing with the observer or owner, so calling one has no
 * effect.
 */
public final class EmptyListeners {
   public static void onCreate(StateObserver observer, StateOwner owner) {
   }

   public static void onStart(StateObserver observer, StateOwner owner) {
   }

   public static void onResume(StateObserver observer, StateOwner owner) {
   }

   public static void onPause(StateObserver observer, StateOwner owner) {
   }

   public static void onStop(StateObserver observer, StateOwner owner) {
   }
}
