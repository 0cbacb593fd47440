/*
 * Sends SDK logout success to the callback stored by callLogOut. When none is stored, it calls the
 * loaded class's public no-argument doLogoutSDK method and ignores any failure.
 */
package com.obtevia.mocdiep;

import com.melsano.sdk.listeners.PSDKEventListener;

class LogoutListenerRelay implements PSDKEventListener.OnLogoutListener {
   final AndroidLauncher launcher;

   LogoutListenerRelay(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void onLogoutSuccessful() {
      if (AndroidLauncher.getLogoutCallback(this.launcher) != null) {
         AndroidLauncher.getLogoutCallback(this.launcher).onLogoutSuccessful();
      } else {
         AndroidLauncher.invokeLauncherMethod("doLogoutSDK");
      }

   }
}
