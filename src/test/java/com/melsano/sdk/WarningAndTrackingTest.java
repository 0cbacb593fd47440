/*
 * Covers three SDK features: the captcha dialog closing when its page starts with exit=1, the
 * floating PSWarningButton that api/is18 adds to the activity's window, and event tracking with
 * install reports. warningButtons finds the buttons among the views the shadow window manager
 * holds. New PrivateSDK instances are built to run the SDK's start-up again. ClientConfig.is18Flag
 * is restored in a finally block so later tests see the default.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.melsano.sdk.ui.PSWarningButton;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.SdkPortal;
import unnamed.ClientConfig;
import unnamed.RecaptchaDialog;

public class WarningAndTrackingTest extends SdkTestBase {
    private List<PSWarningButton> warningButtons(Activity on) {
        WindowManager windowManager = (WindowManager) on.getSystemService(Context.WINDOW_SERVICE);
        // The cast to ShadowWindowManagerImpl exposes the views added to the window, from which
        // only warning buttons are kept.
        return ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews().stream()
                .filter(v -> v instanceof PSWarningButton).map(v -> (PSWarningButton) v).collect(Collectors.toList());
    }

    @Test
    public void captchaClosesOnExit() {
        PrivateSDK.callCapCha("user", "token");
        assertTrue(RecaptchaDialog.dialog.isShowing());
        // WebViewPage calls the client's onPageStarted directly. An exit=0 page must leave the
        // dialog open.
        WebViewPage.start(RecaptchaDialog.dialog.findViewById(R.id.wv), "https://sdk-portal.example/recapcha?exit=0");
        assertTrue(RecaptchaDialog.dialog.isShowing());
        WebViewPage.start(RecaptchaDialog.dialog.findViewById(R.id.wv), "https://sdk-portal.example/recapcha?exit=1");
        assertFalse(RecaptchaDialog.dialog.isShowing());
    }

    @Test
    public void warningButtonShowsFromIs18AndTapShowsAlert() throws Exception {
        // api/is18 says this game is rated 18+; client.properties says neither
        await(() -> !warningButtons(activity).isEmpty());
        View image = warningButtons(activity).get(0).findViewById(R.id.comp_button_img);
        // A down and an up at the same point, 10 ms apart, make a tap, which must open the alert
        // with the 18+ message.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qua_180p_ngay),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // dragged and let go in the left half, it docks at the left edge
        image.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Moving the touch to x 100, y 300 before the release makes this a drag. Released in the
        // left half of the screen, the static posX must become 0.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 100, 300, 0));
        Thread.sleep(10);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals(0, PSWarningButton.posX);

        // -1 in client.properties overrides the server: a new SDK instance adds the button no more
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(warningButtons(activity).get(0));
        ClientConfig.is18Flag = -1;
        try {
            new PrivateSDK(activity, this, this, this, this);
            // No event marks the end of the check, so the test waits a fixed 300 ms and runs the
            // looper before asserting that no button appeared.
            Thread.sleep(300);
            idle();
            assertTrue(warningButtons(activity).isEmpty());
        } finally {
            ClientConfig.is18Flag = 0;
        }
    }

    @Test
    public void trackingReachesAnalyticsAndInstallIsSentOnce() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PSApp);
        PrivateSDK.trackingEventLevelUp("1", "S1", "42", "Hero", "10");
        for (String tag : new String[] {"FirebaseAnalytics", "AppEventsLogger", "AppsFlyer"}) {
            // A separate await for each tag lets the three loggers record level_up in any order.
            await(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith("level_up")));
        }
        new PrivateSDK(activity, this, this, this, this);
        // After the install record appears, the extra 300 ms wait gives a duplicate time to arrive
        // before the count must equal 1.
        await(() -> SdkPortal.get().installs.contains("sdk-portal.example 1001"));
        Thread.sleep(300);
        assertEquals(1, SdkPortal.get().installs.stream().filter("sdk-portal.example 1001"::equals).count());

        // The install-referrer broadcast must lead to a further install record under the other
        // host name.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        await(() -> SdkPortal.get().installs.contains("sdk-server.example 1001"));
    }
}
