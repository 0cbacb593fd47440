/*
 * Receives the SDK's payment dismiss and success events and ignores both, so neither reaches the
 * callback stored by callPayment.
 */
package com.obtevia.mocdiep;

import com.melsano.sdk.listeners.PSDKEventListener;

class PaymentListenerNoop implements PSDKEventListener.OnPaymentListener {
   final AndroidLauncher launcher;

   PaymentListenerNoop(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void onDismiss() {
   }

   @Override
   public void onSuccessful() {
   }
}
