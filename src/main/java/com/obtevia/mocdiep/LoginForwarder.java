/*
 * Passes the SDK's login failure and success events straight to the launcher's login callback,
 * which is looked up on each event. Failure carries the error text; success carries the uid,
 * display name and email.
 */
package com.obtevia.mocdiep;

import com.melsano.sdk.listeners.PSDKEventListener;

class LoginForwarder implements PSDKEventListener.OnLoginListener {
    final AndroidLauncher launcher;

   LoginForwarder(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   public void onLoginFailed(String error) {
      AndroidLauncher.getLoginCallback(this.launcher).onLoginFailed(error);
   }

   public void onLoginSuccessful(String uid, String displayName, String email) {
      AndroidLauncher.getLoginCallback(this.launcher).onLoginSuccessful(uid, displayName, email);
   }
}
