/*
 * Tracks the current loading dialog in one static field: each show call dismisses the previous one
 * before building a new fullscreen spinner dialog with a message, and dismissLoading closes the
 * current one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melsano.sdk.R;

public abstract class LoadingDialog {
  public static Dialog loadingDialog;

  public static Dialog getLoadingDialog() {
    return loadingDialog;
  }

  /**
   * Does nothing when no dialog was ever created, and swallows any exception dismiss throws.
   */
  public static void dismissLoading() {
    try {
      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }
    } catch (Exception e) {
    }
  }

  public static void showLoading(Context context, String message, boolean cancelable) {
    // Posted to the main thread, so callers on any thread can use it; the dialog appears
    // afterwards, not before this method returns.
    ContextCompat.getMainExecutor(context).execute(() -> {
      dismissLoading();
      loadingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
      loadingDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
      loadingDialog.setContentView(R.layout.dialog_loadding);
      loadingDialog.setCancelable(cancelable);
      loadingDialog.show();
      loadingDialog.findViewById(R.id.ivLoading).startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_spinner_smooth));
      ((TextView) loadingDialog.findViewById(R.id.tvDialogLoading)).setText(message);
      // Only cancelable dialogs let a tap on the layout dismiss them.
      if (cancelable) {
        ((RelativeLayout) loadingDialog.findViewById(R.id.layoutDialogLoading)).setOnClickListener(new DismissOnClickListener());
      }
    });
  }

  public static void showDefaultLoading(Context context, boolean cancelable) {
    showLoading(context, context.getString(R.string.textviewProcessing), cancelable);
  }
}
