/*
 * Callback with one no-argument notice that account deletion completed.
 */
package com.listener;

public interface DeleteAccountCallback {
    void onCompleted();
}
