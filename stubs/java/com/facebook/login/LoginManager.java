// Stand-in for the Facebook SDK's LoginManager. The login screen is started for a result; when it
// returns RESULT_OK this device's Facebook user is signed in with a new token, which the callback
// registered on the CallbackManager gets. Any other result is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.UUID;

public final class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final LoginManager instance = new LoginManager();
    /** This device's Facebook user. */
    private static final String user = UUID.randomUUID().toString();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) manager).callbacks.put(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
                return;
            }
            AccessToken token = new AccessToken("fb." + FacebookSdk.getApplicationId() + "." + user + "." + UUID.randomUUID(),
                    System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putExtra("permissions", String.join(",", permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
