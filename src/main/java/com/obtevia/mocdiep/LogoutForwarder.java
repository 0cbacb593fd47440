/*
 * Forwards the SDK's logout success to the launcher's logout callback when one is set. When no
 * callback is set, or when sharedFlag is true, it also writes a fixed message, built at class
 * load, through AndroidLauncher.log.
 */
package com.obtevia.mocdiep;

import com.melsano.sdk.listeners.PSDKEventListener;

class LogoutForwarder implements PSDKEventListener.OnLogoutListener {
   private static final String encodedTag;
   final AndroidLauncher launcher;

   LogoutForwarder(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   public void onLogoutSuccessful() {
      // The flag is read once at the start, so the branch below uses its value as it was when the
      // event arrived.
      boolean swap = TextInputDialog.sharedFlag;
      // When a callback exists and the flag is false, the method returns without logging.
      if (AndroidLauncher.getLogoutCallback(this.launcher) != null) {
         AndroidLauncher.getLogoutCallback(this.launcher).onLogoutSuccessful();
         if (!swap) {
            return;
         }
      }

      AndroidLauncher.log(encodedTag);
   }

   static {
      // XOR-decodes the string with a key that repeats every 7 characters
      char[] cs = "".toCharArray();
      int length = cs.length;

      // The key is chosen by i % 7; for example, the char at index 8 falls in case 1 and is XORed
      // with 71.
      for(int i = 0; length > i; ++i) {
         char c = cs[i];
         switch(i % 7) {
            case 0:
               c = (char)(c ^ 97);
               break;
            case 1:
               c = (char)(c ^ 71);
               break;
            case 2:
               c = (char)(c ^ 126);
               break;
            case 3:
               c = (char)(c ^ 54);
               break;
            case 4:
               c = (char)(c ^ 78);
               break;
            case 5:
               c = (char)(c ^ 51);
               break;
            default:
               c = (char)(c ^ 110);
         }

         cs[i] = c;
      }

      encodedTag = (new String(cs)).intern();
   }
}
