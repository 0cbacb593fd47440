/*
 * Shows a one-button alert with the message; the OK button runs the given listener and the dialog
 * closes after the click.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public abstract class DialogHelper {
  public static void showAlert(Activity activity, String message, DialogInterface.OnClickListener clickListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(message);
    builder.setPositiveButton(android.R.string.ok, clickListener);
    builder.create().show();
  }
}
