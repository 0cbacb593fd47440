/*
 * Wraps nine fixed actions as Runnable objects, one shared instance for each code from 0 to 8. The
 * code is fixed in the constructor. run() uses it to pick exactly one static call and makes no
 * other call. No state is shared between instances, and nothing is done until run() is called. The
 * constant names give the code each instance was built with.
 */
package unnamed;

import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl$Companion;
import com.facebook.appevents.aam.MetadataIndexer;
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2;
import com.facebook.appevents.iap.InAppPurchaseAutoLogger;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.NativeProtocol;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class ActionTask implements Runnable {
   public static final ActionTask CLEAR_CACHE = new ActionTask(0);
   public static final ActionTask FLUSH_EVENTS = new ActionTask(1);
   public static final ActionTask INDEX_METADATA = new ActionTask(2);
   public static final ActionTask PURCHASE_TRACKER = new ActionTask(3);
   public static final ActionTask PURCHASE_LOGGER = new ActionTask(4);
   public static final ActionTask MODEL_UPDATE = new ActionTask(5);
   public static final ActionTask SUGGESTED_EVENTS = new ActionTask(6);
   public static final ActionTask PROTOCOL_INIT = new ActionTask(7);
   public static final ActionTask ALARM_RECEIVER = new ActionTask(8);

   /**
    * Set once by the constructor and never changed. It is the only input to run(), so two tasks
    * with the same id behave the same.
    */
   public final int id;

   /**
    * The constructor is public, so a task can also be built with a code outside 0 to 8. Such a
    * task takes the default branch in run().
    */
   public ActionTask(int id) {
      this.id = id;
   }

   @Override
   public final void run() {
      switch(this.id) {
      case 0:
         AppEventQueue.mOpS();
         break;
      case 1:
         AppEventsLoggerImpl$Companion.mOpS();
         break;
      case 2:
         MetadataIndexer.mOpS();
         break;
      case 3:
         InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.kVApbxjl();
         break;
      case 4:
         InAppPurchaseAutoLogger.kVApbxjl();
         break;
      case 5:
         ModelManager.kVApbxjl();
         break;
      case 6:
         SuggestedEventsManager.mOpS();
         break;
      case 7:
         NativeProtocol.mOpS();
         break;
      // Code 8 reaches this call, and so does any code not matched above, such as 9 or -1.
      default:
         AlarmManagerSchedulerBroadcastReceiver.mOpS();
      }

   }
}
