/*
 * Payment result, reported as a failure or success message string.
 */
package com.listener;

public interface PaymentCallback {
    void onFailed(String errorMessage);

    void onSuccessful(String message);
}
