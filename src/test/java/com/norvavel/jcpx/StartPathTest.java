package com.norvavel.jcpx;

import android.app.Dialog;
import android.content.Intent;

import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.norvavel.jcpx.ui.main.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.login.user.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    @Test
    public void firstStartAsksConsentThenOpensMain() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("the consent dialog shows on first start", consent);
        consent.findViewById(R.id.btn_protocol_ok).performClick();
        AppTestSupport.waitFor("Main to start", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainJCActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", UserPrefs.getInstance(splash.get()).readString("SHOW_OPEN_SERVICE_2"));
    }
}
