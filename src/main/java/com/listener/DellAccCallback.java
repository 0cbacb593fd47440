/*
 * Callback passed to SDKEventListener.callDellAcc; it reports only success, with no data.
 */
package com.listener;

public interface DellAccCallback {
    void onSuccessful();
}
