package com.melsano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
        Activity activity = Robolectric.buildActivity(TikTokActivity.class).setup().get();
        assertTrue(activity.getWindow().getDecorView().isAttachedToWindow());
    }
}
