/*
 * Login result: an error message, or an id, access token and refresh value.
 */
package com.listener;

public interface LoginCallback {
    void onLoginFailed(String errorMessage);
    void onLoginSuccessful(String id, String accessToken, String refresh);
}
