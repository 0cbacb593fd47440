/*
 * Logout result: either an error message or a bare success notice.
 */
package com.listener;

public interface LogoutCallback {
    void onLogoutFailed(String errorMessage);
    void onLogoutSuccessful();
}
