// Stand-in for the Facebook SDK's AppEventsLogger: each event goes to the device log under the
// tag "AppEventsLogger" instead of Facebook's servers.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String event) {
        logEvent(event, null);
    }

    public void logEvent(String event, Bundle parameters) {
        Log.i("AppEventsLogger", event + (parameters == null ? "" : " " + parameters));
    }
}
