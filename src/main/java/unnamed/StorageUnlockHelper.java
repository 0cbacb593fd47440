/*
 * Asks the system UserManager whether the calling user is unlocked.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;

public class StorageUnlockHelper {

   public static boolean isUserUnlocked2(Context ctx) {
      return ((UserManager)ctx.getSystemService(UserManager.class)).isUserUnlocked();
   }
}
