/*
 * Dialog button listener that finishes the activity held in PrivateSDK's static mActivity field,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;

public final class ExitOnClickListener implements DialogInterface.OnClickListener {
	public ExitOnClickListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PrivateSDK.mActivity.finish();
	}
}
