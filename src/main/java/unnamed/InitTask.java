/*
 * Wraps each of nine static calls into the imported app-events, in-app-purchase, model and ANR
 * classes as a Runnable, so each one can be handed to a thread or executor. Each shared constant
 * carries a code, and run switches on that code to make exactly one static call. Codes 6 and 7
 * both reach ModelManager, but through different methods.
 */
package unnamed;

import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2;
import com.facebook.appevents.iap.InAppPurchaseAutoLogger;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.instrument.anrreport.ANRDetector;

public final class InitTask implements Runnable {
    public static final InitTask USER_ID_STORE = new InitTask(0);
    public static final InitTask EVENT_QUEUE = new InitTask(1);
    public static final InitTask USER_DATA_STORE = new InitTask(2);
    public static final InitTask IAP_INITIALIZER = new InitTask(3);
    public static final InitTask IAP_AUTO_LOGGER = new InitTask(4);
    public static final InitTask ACTIVITY_LIFECYCLE = new InitTask(5);
    public static final InitTask MODEL_MANAGER = new InitTask(6);
    public static final InitTask MODEL_UPDATER = new InitTask(7);
    public static final InitTask ANR_DETECTOR = new InitTask(8);
    /**
     * Picks the branch in run. Any value not matched by cases 0–7, including 8, falls to the
     * default ANR detector call.
     */
    public final int code;

    /**
     * The constructor is public, so codes beyond the nine constants can be built; every such code
     * reaches the default branch.
     */
    public InitTask(int code) {
        this.code = code;
    }

    @Override
    public final void run() {
        switch (this.code) {
            case 0:
                AnalyticsUserIDStore.kVApbxjl();
                return;
            case 1:
                AppEventQueue.kVApbxjl();
                return;
            case 2:
                UserDataStore.Nvuq();
                return;
            case 3:
                InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.mOpS();
                return;
            case 4:
                InAppPurchaseAutoLogger.mOpS();
                return;
            case 5:
                ActivityLifecycleTracker.Nvuq();
                return;
            case 6:
                ModelManager.mOpS();
                return;
            case 7:
                ModelManager.Nvuq();
                return;
            default:
                ANRDetector.mOpS();
                return;
        }
    }
}
