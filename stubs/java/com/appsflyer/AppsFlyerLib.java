// Stand-in for AppsFlyer's AppsFlyerLib: launch and events go to the device log under the tag
// "AppsFlyer" instead of AppsFlyer's servers. As the real one, it holds the launch back until a
// customer user id is set when asked to wait for one.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public final class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private boolean waitForUserId;
    private String customerUserId;
    private Runnable pendingStart;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        return this;
    }

    public void waitForCustomerUserId(boolean wait) {
        waitForUserId = wait;
    }

    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        pendingStart = () -> {
            if (key == null || !key.equals(devKey)) {
                listener.onError(41, "No dev key");
                return;
            }
            Log.i("AppsFlyer", "launch " + customerUserId);
            listener.onSuccess();
        };
        if (!waitForUserId || customerUserId != null) {
            runPendingStart();
        }
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
        runPendingStart();
    }

    public void logEvent(Context context, String event, Map<String, Object> values) {
        if (devKey == null) {
            return;
        }
        Log.i("AppsFlyer", event + " " + values);
    }

    private void runPendingStart() {
        Runnable start = pendingStart;
        pendingStart = null;
        if (start != null) {
            start.run();
        }
    }
}
