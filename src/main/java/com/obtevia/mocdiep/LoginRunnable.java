/*
 * Starts the SDK's login flow from the UI thread, where callLogIn posts this runnable.
 */
package com.obtevia.mocdiep;

import com.melsano.sdk.PrivateSDK;

class LoginRunnable implements Runnable {
   final AndroidLauncher launcher;

   LoginRunnable(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void run() {
      PrivateSDK.callLogin();
   }
}
