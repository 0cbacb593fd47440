// Stand-in for the Facebook SDK's AccessToken: the current Facebook session, if any.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String token;
    private final long expires;

    /**
     * The Facebook SDK's constructor also requires application and user ids.
     */
    public AccessToken(String token, long expires) {
        this.token = token;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
