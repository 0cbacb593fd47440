/*
 * Reports an app install to a remote endpoint whenever a broadcast arrives, posting signed app
 * parameters and saving a flag only when the reply's status is 1.
 */
package com.melsano.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import unnamed.SdkUtils;

public class InstallReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        trackInstall(context);
    }
    public static void trackInstall(final Context context) {
        // The request runs on a new thread because Android does not allow network calls on the
        // main thread, where onReceive runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "https://sdk-server.example/api/install";
                    Map params = (Map) SdkUtils.signParams(SdkUtils.buildAppParams(context));
                    int status = SdkUtils.postRequest(url, params).getInt("status");

                    if (status == 1){
                        SdkUtils.saveString(context, "ps_tracking_install","true");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
