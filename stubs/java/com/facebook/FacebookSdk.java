// Stand-in for the Facebook SDK's initialisation (FacebookSdk): keeps the app id and client token
// that the SDK is given. Only the members this project calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static String clientToken;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }

    public static void sdkInitialize(Context context) {
        if (applicationId == null || clientToken == null) {
            throw new FacebookException("A Facebook app id and client token must be set first");
        }
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
