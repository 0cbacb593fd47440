/*
 * Static helpers that pass every argument unchanged to the matching Activity method: starting an
 * IntentSender or an Intent for a result, and finishing the activity's affinity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public class ActivityHelper {

  /**
   * SendIntentException from the Activity is not caught here, so callers must handle it.
   */
  public static void startSenderForResult(
       Activity activity, IntentSender sender, int requestCode, Intent fillInIntent,
       int flagsMask, int flagsValues, int extraFlags, Bundle options)
       throws IntentSender.SendIntentException {
   activity.startIntentSenderForResult(sender, requestCode, fillInIntent,
       flagsMask, flagsValues, extraFlags, options);
  }


  public static void startActivityForResult(
       Activity activity, Intent intent, int requestCode, Bundle options) {
   activity.startActivityForResult(intent, requestCode, options);
  }


  public static void finishAffinity(Activity activity) {
   activity.finishAffinity();
  }
}
