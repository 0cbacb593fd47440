/*
 * Forwards the SDK's login success, with its three strings, and its login failure to the callback
 * stored by the latest callLogIn; without such a call it throws NullPointerException.
 */
package com.obtevia.mocdiep;

import com.melsano.sdk.listeners.PSDKEventListener;

class LoginListenerRelay implements PSDKEventListener.OnLoginListener {
   final AndroidLauncher launcher;

   LoginListenerRelay(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void onLoginSuccessful(String arg1, String arg2, String arg3) {
      AndroidLauncher.getLoginCallback(this.launcher).onLoginSuccessful(arg1, arg2, arg3);
   }

   @Override
   public void onLoginFailed(String message) {
      AndroidLauncher.getLoginCallback(this.launcher).onLoginFailed(message);
   }
}
