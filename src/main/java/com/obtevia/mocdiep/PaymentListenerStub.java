package com.obtevia.mocdiep;

import com.melsano.sdk.listeners.PSDKEventListener;

/**
 * SDK payment listener whose success and dismiss callbacks both do nothing; it only keeps a
 * launcher reference.
 */
class PaymentListenerStub implements PSDKEventListener.OnPaymentListener {
    final AndroidLauncher launcher;

    PaymentListenerStub(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    public void onSuccessful() {
    }

    public void onDismiss() {
    }
}
