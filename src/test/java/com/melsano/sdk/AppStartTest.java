/*
 * Robolectric tests of app start-up. The application object must be a PSApp whose config gives app
 * id 1001. TikTokActivity must set up into an attached window. Each activity the manifest declares
 * must load as a class.
 */
package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.melsano.sdk.ui.TikTokActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ClientConfig;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void tikTokActivityStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PSApp);
        assertEquals("1001", ClientConfig.getAppId());
        // setup() drives the activity through create, start and resume, so by then its decor view
        // should be attached to a window.
        Activity activity = Robolectric.buildActivity(TikTokActivity.class).setup().get();
        assertTrue(activity.getWindow().getDecorView().isAttachedToWindow());
    }

    /** Android starts each activity the manifest declares (Facebook's login answers through onActivityResult). */
    @Test
    public void everyDeclaredActivityIsInTheBuild() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ActivityInfo activity : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // A declared name with no class behind it makes Class.forName throw, which fails the
            // test; passing false loads the class without running its static initializers.
            Class.forName(activity.name, false, app.getClassLoader());
        }
    }
}
