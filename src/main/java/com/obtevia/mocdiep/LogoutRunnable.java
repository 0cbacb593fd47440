/*
 * Starts the SDK's logout flow from the UI thread, where callLogOut posts this runnable.
 */
package com.obtevia.mocdiep;

import com.melsano.sdk.PrivateSDK;

class LogoutRunnable implements Runnable {
   final AndroidLauncher launcher;

   LogoutRunnable(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void run() {
      PrivateSDK.callLogout();
   }
}
