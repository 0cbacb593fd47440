/*
 * Static helpers for an Android game client: toasts that drop <br> markers and skip empty text,
 * level-gated logging, a connectivity check, TextView font padding and line-height adjustments,
 * edge-effect pulls gated on API 31, and small Kotlin-style set and coroutine-context helpers.
 * Text input goes through the shared dialogListener on every platform but desktop. On desktop it
 * is handled by a Swing dialog queued on the event thread. The two static dialog fields are the
 * only state the methods share.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Preconditions;
import androidx.core.widget.EdgeEffectCompat;
import androidx.core.widget.TextViewCompat;
import androidx.savedstate.SavedStateRegistryOwner;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.melsano.sdk.R;
import md.boot.DialogTextListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

/**
 * Every member is static, so the class is used without an instance.
 */
public class AndroidUiUtils {
    /**
     * Shows a toast with a default LENGTH_SHORT and the given text.
     * @param context The context.
     * @param text    The text.
     */
    public static void showShortToast(Context context, String text) {

        // Validate
        if (TextUtils.isEmpty(text)) {
            // TextUtils.isEmpty is true for both null and "", so neither shows a toast.
            return;
        }

        // Popup
        Toast.makeText(context, text.replaceAll("<br>", ""), Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps argument order and collapses duplicates, e.g. setOf("a", "b", "a") gives [a, b]. No
     * arguments give the shared empty set, and one argument gives singletonSet.
     */
    public static final Set setOf(Object... objArr) {
        if (objArr.length > 0) {
            switch (objArr.length) {
                case 0:
                    return EmptySet.INSTANCE;
                case 1:
                    return singletonSet(objArr[0]);
                default:
                    // mapCapacity picks an initial capacity large enough to hold every argument at
                    // the default load factor, so filling the set does not rehash.
                    LinkedHashSet linkedHashSet = new LinkedHashSet(MapsKt.mapCapacity(objArr.length));
                    ArraysKt.toCollection(objArr, linkedHashSet);
                    return linkedHashSet;
            }
        } else {
            return EmptySet.INSTANCE;
        }
    }

    /**
     * Sets bottom padding so the last baseline sits lineHeight above the bottom edge. The font's
     * bottom (with font padding) or descent (without) is the distance below the baseline, so
     * lineHeight 20 and descent 5 give padding 15. A lineHeight no larger than that distance
     * leaves padding unchanged, and a negative lineHeight fails the precondition with an
     * exception.
     */
    public static void applyBottomFontPadding(TextView textView, int lineHeight) {
        Preconditions.checkArgumentNonnegative(lineHeight);
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int bottom = textView.getIncludeFontPadding() ? fontMetricsInt.bottom : fontMetricsInt.descent;
        if (lineHeight > Math.abs(bottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), lineHeight - bottom);
        }
    }

    /**
     * A single element acts as a one-entry context: it is returned when its key equals the
     * requested key, otherwise null.
     */
    public static final CoroutineContext.Element getElementForKey(CoroutineContext.Element getElementForKey, CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (Intrinsics.areEqual(getElementForKey.getKey(), key)) {
            return getElementForKey;
        }
        return null;
    }

    /**
     * Gets a warning message to log. If the tag is loggable to level warn, logs a
     * warn message to the system log.
     * @param tag     The tag.
     * @param message The message you would like logged.
     */
    public static void logWarning(String tag, String message) {

        // Validate
        if (Log.isLoggable(tag, Log.WARN)) {

            // Log
            Log.w(tag, message);
        }
    }

    /**
     * Stores the owner in the view's tag under the saved-state registry owner id, so a lookup by
     * that id on this view finds it; passing null clears the tag.
     */
    public static final void setSavedStateOwner(View view, SavedStateRegistryOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(androidx.savedstate.R.id.view_tree_saved_state_registry_owner, owner);
    }

    /**
     * From API 28 the platform setter does the work. Older versions use the font's top or ascent,
     * which is negative above the baseline, so lineHeight 24 and ascent -18 give top padding 6. No
     * change is made when lineHeight does not exceed the ascent's magnitude.
     */
    public static void applyTopFontPadding(TextView textView, int lineHeight) {
        Preconditions.checkArgumentNonnegative(lineHeight);
        if (Build.VERSION.SDK_INT >= 28) {
            textView.setFirstBaselineToTopHeight(lineHeight);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int top = textView.getIncludeFontPadding() ? fontMetricsInt.top : fontMetricsInt.ascent;
        if (lineHeight > Math.abs(top)) {
            textView.setPadding(textView.getPaddingLeft(), lineHeight + top, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    /**
     * Folding over a single element is one application of operation to the initial value and that
     * element.
     */
    public static final Object foldElement(CoroutineContext.Element element, Object initial, BinaryOperation operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return operation.invoke(initial, element);
    }

    /**
     * Before API 31 no stretch distance is reported, so callers always see 0.
     */
    public static float edgeEffectDistance(EdgeEffect edgeEffect) {
        float deltaDistance;
        if (Build.VERSION.SDK_INT >= 31) {
            deltaDistance = EdgeEffectHelper.getDistance(edgeEffect);
        } else {
            deltaDistance = 0.0f;
        }
        return deltaDistance;
    }

    /**
     * Unlike setOf, this returns a new mutable HashSet even for zero arguments, and it does not
     * keep argument order.
     */
    public static final HashSet hashSetOf(Object... objArr) {
        HashSet hashSet = new HashSet(MapsKt.mapCapacity(objArr.length));
        ArraysKt.toCollection(objArr, hashSet);
        return hashSet;
    }

    /**
     * Show the dialog input.
     */
    public static void showTextInputDialog(Input.TextInputListener listener, String title, String text, String hint) {

        // Validate
        if(Gdx.app.getType() != Application.ApplicationType.Desktop) {

            // Popup
            dialogListener.show(listener, title, text, hint);

        } else {

            // Validate
            if(dialog != null) {

                // Hide
                dialog.setVisible(false);
                // The previous desktop dialog is hidden before a new one is queued. invokeLater
                // runs the new Runnable, built from text, hint, title and listener, on the Swing
                // event thread after this method returns.
                dialog.setEnabled(true);
            }

            // Show
            SwingUtilities.invokeLater(new androidx.appcompat.view.menu.DesktopInputDialog(text, hint, title, listener));
        }
    }

    /**
     * Desktop input dialog that is hidden before each new desktop request when it is non-null.
     */
    public static JDialog dialog;

    /**
     * Handles text input on every platform but desktop; it must be non-null before
     * showTextInputDialog runs off desktop, or the call throws.
     */
    public static DialogTextListener dialogListener;

    /**
     * Removing a key from a single element gives the empty context when the key matches, and
     * otherwise the element unchanged.
     */
    public static final CoroutineContext removeElementForKey(CoroutineContext.Element element, CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
    }

    /**
     * Adding the empty context changes nothing, so the element is returned as is; any other
     * context is combined through the element's own plus.
     */
    public static CoroutineContext plusContext(CoroutineContext.Element contextInstance, CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context == EmptyCoroutineContext.INSTANCE ? contextInstance : contextInstance.plus(context);
    }

    /**
     * getFontMetricsInt(null) returns the font's default line spacing, and the difference becomes
     * extra spacing with multiplier 1. For example, a target of 30 with font spacing 24 adds 6,
     * and a smaller target gives negative extra spacing.
     */
    public static void setFontLineHeight(TextView textView, int lineHeight) {
        Preconditions.checkArgumentNonnegative(lineHeight);
        int abs = textView.getPaint().getFontMetricsInt(null);
        if (lineHeight != abs) {
            textView.setLineSpacing((float) (lineHeight - abs), 1.0f);
        }
    }

    /**
     * Checks whether the wifi or the mobile network is connected.
     * @param context The context.
     * @return Whether a network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Checks only the Wi-Fi and mobile types. A null info for either type, such as on a device
        // with no mobile radio, counts as not connected, and other transports are not consulted.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if((wifiInfo != null && wifiInfo.isConnected())
                || (mobileInfo != null && mobileInfo.isConnected())) {
            return true;
        }

        return false;
    }

    /**
     * Shows a toast with a default LENGTH_LONG and the given text.
     * @param context The context.
     * @param text    The text.
     */
    public static void showLongToast(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text.replaceAll("<br>", ""), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns an immutable set containing only the given element.
     */
    public static final Set singletonSet(Object obj) {
        // Collections.singleton gives an immutable one-element set, and it accepts a null element.
        Object singleton = Collections.singleton(obj);
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(element)");
        return (Set) singleton;
    }

    /**
     * Toast dialog
     */
    public static void showTryAgainToast(Context context) {
        // Goes through the short-toast path, so the empty check and <br> removal apply to the
        // resolved string.
        showShortToast(context, context.getString(R.string.toastErrorTryAgain));
    }

    /**
     * Wraps the actionModeCallback for the given TextView on API 26 and 27.
     * @param actionModeCallback The callback to wrap.
     * @return The wrapped callback, or the given one.
     */
    public static ActionMode.Callback wrapActionModeCallback(TextView textView, ActionMode.Callback actionModeCallback) {
        // Wraps only on API 26 and 27, and only a non-null callback that unwrapping returns
        // unchanged, meaning it is not already a wrapper. Every other case returns the argument,
        // so repeated calls do not nest wrappers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                && TextViewCompat.unwrapCustomSelectionActionModeCallback(actionModeCallback) == actionModeCallback
                && actionModeCallback != null) {
            ActionMode.Callback wrapper = TextViewCompat.wrapCustomSelectionActionModeCallback(textView, actionModeCallback);
            return wrapper;
        } else {
            return actionModeCallback;
        }
    }

    /**
     * Shows a network error toast with the given context.
     * @param context The context.
     */
    public static void showNetworkErrorToast(Context context) {
        // Same path as showTryAgainToast, with the network-error string.
        showShortToast(context, context.getString(R.string.toastErrorNetwork));
    }

    /**
     * Gets a verbose message to log. If the tag is loggable to level verbose, logs a
     * verbose message to the system log.
     * @param tag     The tag.
     * @param message The message you would like logged.
     */
    public static void logVerbose(String tag, String message) {

        // Validate
        if (Log.isLoggable(tag, Log.VERBOSE)) {

            // Log
            Log.v(tag, message);
        }
    }

    /**
     * On API 31 and later the helper's result is returned. Older versions apply the pull through
     * EdgeEffectCompat and report the whole deltaDistance.
     */
    public static float edgeEffectPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectHelper.pullDistance(edgeEffect, deltaDistance, displacement);
        }
        EdgeEffectCompat.onPull(edgeEffect, deltaDistance, displacement);
        return deltaDistance;
    }

    public static final Continuation resolveNullReceiver(Continuation contextAware) {
        Intrinsics.checkNotNullParameter(null, "<this>");
        return null;
    }

    /**
     * Wraps the throwable in Kotlin's internal failure value, the form a Result holds when it has
     * failed.
     */
    public static final Object createFailureResult(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return kotlin.ResultKt.createFailure(exception);
    }
}
