/*
 * Packs one of two deferred calls into a Runnable. The constructor that is used sets mode to 0 or
 * 1 and stores its three arguments in untyped fields. When run executes, it casts those fields
 * back and passes them to the matching static method on the target's class.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.CustomTabLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

public final class DeferredTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object subject;
    public final Object extra;

    public DeferredTask(CustomTabLoginMethodHandler target, LoginClient.Request request, Bundle bundle) {
        this.mode = 0;
        this.target = target;
        this.subject = request;
        this.extra = bundle;
    }

    public DeferredTask(EnhancedIntentService target, Intent intent, TaskCompletionSource source) {
        this.mode = 1;
        this.target = target;
        this.subject = intent;
        this.extra = source;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                CustomTabLoginMethodHandler.mOpS((CustomTabLoginMethodHandler)target, (LoginClient.Request)subject, (Bundle)extra);
                return;
            // Any mode other than 0 takes this branch, and only the second constructor sets mode
            // 1.
            default:
                EnhancedIntentService.kVApbxjl((EnhancedIntentService)this.target, (Intent)this.subject, (TaskCompletionSource)this.extra);
                return;
        }
    }
}
