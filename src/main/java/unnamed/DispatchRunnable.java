/*
 * Packages one deferred call as a Runnable that any executor, handler or timer can run, mostly a
 * call to a static helper in the Facebook SDK, Google's datatransport runtime or Guava's cache
 * listeners. The constructor's parameter types pick the call, and the constructor records its
 * arguments; run later makes exactly that call with them. Nothing is returned, and any exception
 * from the call reaches whoever runs the Runnable.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken$AccessTokenRefreshCallback;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest$Companion;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphRequestBatch$Callback;
import com.facebook.ProgressOutputStream;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.AppEventsLoggerImpl$Companion;
import com.facebook.appevents.SessionEventsState;
import com.facebook.appevents.aam.MetadataViewObserver;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper;
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.facebook.bolts.Task$Companion;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.login.LoginLogger;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;

import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

import com.facebook.appevents.suggestedevents.ViewOnClickListener;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import org.json.JSONObject;

/**
 * One Runnable class stands in for twenty separate callbacks. Each constructor fixes kind (0 to
 * 19) and stores its two arguments as target and obj. run then casts them back to that
 * constructor's parameter types. The case casts must stay paired with the constructor types, or
 * run throws ClassCastException rather than failing at compile time.
 * Kinds 18 and 19 store four arguments, in target, argument, extraOne and extraTwo.
 */
public final class DispatchRunnable implements Runnable
{
    /**
     * The fields are set once in a constructor, so a given instance always makes the
     * same call.
     */
    public final int kind;
    /**
     * Second argument for kinds 0 to 17. The four-argument constructors leave it null, and because
     * it is not final it can be replaced after construction.
     */
    public Object obj;
    /**
     * Set only by the kind 18 and kind 19 constructors; null for every other kind.
     */
    public Object argument;
    public Object extraOne;
    public Object extraTwo;
    /**
     * First constructor argument for every kind, passed first to the call that run makes.
     */
    public final Object target;

    /**
     * Kind 18: run passes target, argument, the listener and the second string, in that order, to
     * ViewOnClickListener.mOpS.
     */
    public DispatchRunnable(final JSONObject target, final String argument, final ViewOnClickListener argument2, final String extraOne) {
        this.kind = 18;
        this.target = target;
        this.argument = argument;
        // In kind 18 the listener is kept in extraTwo and the second string in extraOne, the
        // reverse of kind 19. run casts them to match.
        this.extraTwo = argument2;
        this.extraOne = extraOne;
    }
    
    /**
     * Kind 19: run passes these four values to DefaultScheduler.mOpS in the order they are given
     * here.
     */
    public DispatchRunnable(final DefaultScheduler target, final TransportContext argument, final TransportScheduleCallback extraOne, final EventInternal extraTwo) {
        this.kind = 19;
        this.target = target;
        this.argument = argument;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
    }
    
    /**
     * Selects the call by kind, casts the stored values back to that constructor's parameter types
     * and invokes the call once; running the same instance again repeats the call.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 is the only case that calls a method on the target itself rather than a
            // static helper.
            case 0:
                ((FontCallback)this.target).applyTypeface((Typeface)this.obj);
                break;
            case 1:
                AccessTokenManager.mOpS((AccessTokenManager)this.target, (AccessToken$AccessTokenRefreshCallback)this.obj);
                break;
            case 2:
                FacebookSdk.NjYRb((Context)this.target, (String)this.obj);
                break;
            case 3:
                GraphRequest$Companion.kVApbxjl((ArrayList)this.target, (GraphRequestBatch)this.obj);
                break;
            case 4:
                ProgressOutputStream.mOpS((GraphRequestBatch$Callback)this.target, (ProgressOutputStream)this.obj);
                break;
            case 5:
                AppEventQueue.Nvuq((AccessTokenAppIdPair)this.target, (AppEvent)this.obj);
                break;
            case 6:
                AppEventQueue.NjYRb((AccessTokenAppIdPair)this.target, (SessionEventsState)this.obj);
                break;
            case 7:
                AppEventsLoggerImpl$Companion.kVApbxjl((Context)this.target, (AppEventsLoggerImpl)this.obj);
                break;
            case 8:
                MetadataViewObserver.mOpS((View)this.target, (MetadataViewObserver)this.obj);
                break;
            case 9:
                CodelessLoggingEventListener.mOpS((String)this.target, (Bundle)this.obj);
                break;
            case 10:
                ViewIndexer.kVApbxjl((ViewIndexer)this.target, (TimerTask)this.obj);
                break;
            case 11:
                ViewIndexer.mOpS((String)this.target, (ViewIndexer)this.obj);
                break;
            case 12:
                InAppPurchaseBillingClientWrapper.mOpS((InAppPurchaseBillingClientWrapper)this.target, (Runnable)this.obj);
                break;
            case 13:
                OnDeviceProcessingManager.kVApbxjl((String)this.target, (AppEvent)this.obj);
                break;
            case 14:
                Task$Companion.mOpS((ScheduledFuture)this.target, (TaskCompletionSource)this.obj);
                break;
            case 15:
                LoginLogger.mOpS((LoginLogger)this.target, (Bundle)this.obj);
                break;
            case 16:
                JobInfoSchedulerService.mOpS((JobInfoSchedulerService)this.target, (JobParameters)this.obj);
                break;
            // The four-argument kinds return rather than break; with nothing after the switch the
            // effect is the same.
            case 19: {
                DefaultScheduler.mOpS((DefaultScheduler)this.target, (TransportContext)this.argument, (TransportScheduleCallback)this.extraOne, (EventInternal)this.extraTwo);
                return;
            }
            case 18: {
                ViewOnClickListener.mOpS((JSONObject)this.target, (String)this.argument, (ViewOnClickListener)this.extraTwo, (String)this.extraOne);
                return;
            }
            // Only kind 17 lands here, since every constructor sets either one of the cases above
            // or 17.
            default:
                RemovalListeners.mOpS((RemovalListener)this.target, (RemovalNotification)this.obj);
        }
    }

    /**
     * Kind 2: run calls FacebookSdk.NjYRb with this context and string. The static type of the
     * second argument chooses between this constructor and the kind 7 one.
     */
    public DispatchRunnable(Context object, String object2) {
        this.kind = 2;
        this.target = object;
        this.obj = object2;
    }

    /**
     * Kind 7: run calls AppEventsLoggerImpl$Companion.kVApbxjl with the context and the logger.
     */
    public DispatchRunnable(Context object, AppEventsLoggerImpl appEventsLoggerImpl) {
        this.kind = 7;
        this.target = object;
        this.obj = appEventsLoggerImpl;
    }

    /**
     * Kind 8: run calls MetadataViewObserver.mOpS with the view and the observer.
     */
    public DispatchRunnable(View view, MetadataViewObserver metadataViewObserver) {
        this.kind = 8;
        this.target = view;
        this.obj = metadataViewObserver;
    }

    /**
     * Kind 1: run calls AccessTokenManager.mOpS with the manager and the refresh callback.
     */
    public DispatchRunnable(AccessTokenManager accessTokenManager, AccessToken$AccessTokenRefreshCallback accessTokenRefreshCallback) {
        this.kind = 1;
        this.target = accessTokenManager;
        this.obj = accessTokenRefreshCallback;
    }

    /**
     * Kind 4: run calls ProgressOutputStream.mOpS with the batch callback and the stream.
     */
    public DispatchRunnable(GraphRequestBatch$Callback graphRequestBatch$Callback, ProgressOutputStream progressOutputStream) {
        this.kind = 4;
        this.target = graphRequestBatch$Callback;
        this.obj = progressOutputStream;
    }

    /**
     * Kind 5: run calls AppEventQueue.Nvuq with the pair and the event; passing a
     * SessionEventsState instead selects kind 6 below.
     */
    public DispatchRunnable(AccessTokenAppIdPair accessTokenAppIdPair, AppEvent appEvent) {
        this.kind = 5;
        this.target = accessTokenAppIdPair;
        this.obj = appEvent;
    }

    /**
     * Kind 6: run calls AppEventQueue.NjYRb with the pair and the session state.
     */
    public DispatchRunnable(AccessTokenAppIdPair accessTokenAppIdPair, SessionEventsState sessionEventsState) {
        this.kind = 6;
        this.target = accessTokenAppIdPair;
        this.obj = sessionEventsState;
    }

    /**
     * Kind 10: run calls ViewIndexer.kVApbxjl with the indexer and the timer task.
     */
    public DispatchRunnable(ViewIndexer viewIndexer, TimerTask timerTask) {
        this.kind = 10;
        this.target = viewIndexer;
        this.obj = timerTask;
    }

    /**
     * Kind 12: run calls InAppPurchaseBillingClientWrapper.mOpS with the wrapper and the Runnable;
     * the Runnable is passed along, not run here.
     */
    public DispatchRunnable(InAppPurchaseBillingClientWrapper inAppPurchaseBillingClientWrapper, Runnable runnable) {
        this.kind = 12;
        this.target = inAppPurchaseBillingClientWrapper;
        this.obj = runnable;
    }

    /**
     * Kind 15: run calls LoginLogger.mOpS with the logger and the bundle.
     */
    public DispatchRunnable(LoginLogger loginLogger, Bundle bundle) {
        this.kind = 15;
        this.target = loginLogger;
        this.obj = bundle;
    }

    /**
     * Kind 16: run calls JobInfoSchedulerService.mOpS with the service and the job parameters.
     */
    public DispatchRunnable(JobInfoSchedulerService jobInfoSchedulerService, JobParameters object) {
        this.kind = 16;
        this.target = jobInfoSchedulerService;
        this.obj = object;
    }

    /**
     * Kind 17 is the only kind handled by the default branch of run, which calls
     * RemovalListeners.mOpS.
     */
    public DispatchRunnable(RemovalListener removalListener, RemovalNotification removalNotification) {
        this.kind = 17;
        this.target = removalListener;
        this.obj = removalNotification;
    }

    /**
     * Kind 0: run calls applyTypeface on the callback with this typeface.
     */
    public DispatchRunnable(FontCallback fontCallback, Typeface typeface) {
        this.kind = 0;
        this.target = fontCallback;
        this.obj = typeface;
    }

    /**
     * Kind 9: run calls CodelessLoggingEventListener.mOpS. Three constructors take a String first,
     * and the static type of the second argument (Bundle, AppEvent or ViewIndexer) decides between
     * kinds 9, 13 and 11.
     */
    public DispatchRunnable(String object, Bundle bundle) {
        this.kind = 9;
        this.target = object;
        this.obj = bundle;
    }

    /**
     * Kind 13: run calls OnDeviceProcessingManager.kVApbxjl with the string and the event.
     */
    public DispatchRunnable(String object, AppEvent appEvent) {
        this.kind = 13;
        this.target = object;
        this.obj = appEvent;
    }

    /**
     * Kind 11: run calls ViewIndexer.mOpS with the string first and the indexer second, the
     * reverse of kind 10's order.
     */
    public DispatchRunnable(String object, ViewIndexer viewIndexer) {
        this.kind = 11;
        this.target = object;
        this.obj = viewIndexer;
    }

    /**
     * Kind 3: run calls GraphRequest$Companion.kVApbxjl with the list and the batch.
     */
    public DispatchRunnable(ArrayList object, GraphRequestBatch graphRequestBatch) {
        this.kind = 3;
        this.target = object;
        this.obj = graphRequestBatch;
    }

    /**
     * Kind 14: run calls Task$Companion.mOpS with the future and the completion source.
     */
    public DispatchRunnable(ScheduledFuture scheduledFuture, TaskCompletionSource taskCompletionSource) {
        this.kind = 14;
        this.target = scheduledFuture;
        this.obj = taskCompletionSource;
    }
}
