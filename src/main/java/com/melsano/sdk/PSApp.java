/*
 * Application subclass that, at process start, installs MultiDex, records itself in a static
 * field, loads the client configuration and starts AppsFlyer attribution when a key is configured.
 * It also hands out a lazily created Facebook app-events logger and the Firebase Analytics
 * instance, both bound to that stored application, so they can be used only after onCreate has set
 * it.
 */
package com.melsano.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import unnamed.ClientConfig;

public class PSApp extends Application {
    /**
     * Assigned in onCreate; getAppEventsLogger and getFirebaseAnalytics read it, so calling them
     * before onCreate passes null.
     */
    public static PSApp instance;

    public static AppEventsLogger appEventsLogger;
    /**
     * Builds the logger on the first call and returns that same logger afterwards.
     */
    public static AppEventsLogger getAppEventsLogger() {
        if (appEventsLogger == null) {
            appEventsLogger = AppEventsLogger.newLogger(instance);
        }
        return appEventsLogger;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(instance);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here rather than in onCreate so extra dex files are available before any other
        // application code runs.
        MultiDex.install(this);
    }

    public final void initAppsFlyer() {
        // The conversion callbacks only log each attribute under the PSAPPP tag; the failure
        // callbacks do nothing.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                Log.d("PSAPPP", "onConversionDataSuccess");
                for (String attrName : map.keySet())
                    Log.d("PSAPPP", "attribute: " + attrName + " = " + map.get(attrName));
            }

            @Override
            public void onConversionDataFail(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Log.d("PSAPPP", "onAppOpenAttribution");
                for (String attrName : map.keySet())
                    Log.d("PSAPPP", "attribute: " + attrName + " = " + map.get(attrName));
            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };

        // Without a key nothing is initialized or started, and the listener built above is
        // dropped.
        if (ClientConfig.getAppsFlyerKey() != null) {
            AppsFlyerLib.getInstance().init(ClientConfig.getAppsFlyerKey(), conversionDataListener, getApplicationContext());
            // Holds AppsFlyer's launch reporting until a customer user id is supplied.
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);
            AppsFlyerLib.getInstance().start(this, ClientConfig.getAppsFlyerKey(), new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("PSAPPP", "AppsFlyerLib onSuccess");

                }

                @Override
                public void onError(int i, String s) {
                    Log.e("PSAPPP", "AppsFlyerLib onError i = " + i + ", s = " + s);
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Configuration is loaded before initAppsFlyer because that method reads the AppsFlyer key
        // from it.
        ClientConfig.load(this);
        initPlaceholder();
        initAppsFlyer();
    }

    public final void initPlaceholder() {

    }
}
