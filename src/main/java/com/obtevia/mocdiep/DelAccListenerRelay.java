/*
 * Passes the SDK's delete-account success to the callback stored by callDellAcc; it throws
 * NullPointerException if none was stored.
 */
package com.obtevia.mocdiep;

import com.melsano.sdk.listeners.PSDKEventListener;

class DelAccListenerRelay implements PSDKEventListener.OnDelAccListener {
   final AndroidLauncher launcher;

   DelAccListenerRelay(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void onSuccessful() {
      AndroidLauncher.getDellAccCallback(this.launcher).onSuccessful();
   }
}
