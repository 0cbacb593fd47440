// Stand-in for Google sign-in's GoogleSignIn. The sign-in screen answers with the intent it was
// started with: this device's Google user, signed in for the client id it names, gets a new id token
// for that client; without one (cancelled, or no client id), the task fails with status 12501.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_CLIENT_ID = "client_id";
    /** This device's Google user. */
    private static final String user = UUID.randomUUID().toString();

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String clientId = data == null ? null : data.getStringExtra(EXTRA_CLIENT_ID);
        if (clientId == null) {
            return new Task<>(null, new ApiException(12501));
        }
        return new Task<>(new GoogleSignInAccount("gg." + clientId + "." + user + "." + UUID.randomUUID()), null);
    }
}
