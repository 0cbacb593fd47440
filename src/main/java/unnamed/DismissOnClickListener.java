/*
 * Tap handler that dismisses whatever dialog LoadingDialog currently holds.
 */
package unnamed;

import android.view.View;

public class DismissOnClickListener implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    LoadingDialog.getLoadingDialog().dismiss();
  }
}
