// Stand-in for Google sign-in's GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String idToken;

    /**
     * Holds only an id token, with none of the email, name or id that Google's account carries.
     */
    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
