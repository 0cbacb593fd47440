/*
 * Toast helpers that skip null or empty messages and strip every "<br>" before showing. The two
 * error helpers show string resources as short toasts.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.melsano.sdk.R;

public abstract class ToastUtils {
    public static void showLongToast(Context context, String message) {
        if (StringUtils.isEmpty(message)) return;
        // For example, "Paid<br>Thanks" is shown as "PaidThanks".
        Toast.makeText(context, message.replaceAll("<br>", ""), Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message) {
        if (StringUtils.isEmpty(message)) return;
        Toast.makeText(context, message.replaceAll("<br>", ""), Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkError(Context context) {
        showToast(context, context.getString(R.string.toastErrorNetwork));
    }

    public static void showTryAgainError(Context context) {
        showToast(context, context.getString(R.string.toastErrorTryAgain));
    }
}
