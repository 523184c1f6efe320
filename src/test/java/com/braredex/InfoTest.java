/*
 * Checks the Info screen opened from the home header, and the interstitial flags kept as static
 * fields on SplashActivity. Before and after each test, Ui.offlineWithoutAdFlags drops the network
 * and clears all four flags, so no screen asks the backend and no flag carries over. The first
 * test follows the info icon into Info, its mail chooser and its back header. The second drives
 * the home lifecycle by hand and checks that returning from Info leaves isInfoAd false once, and
 * that the next resume sets the flags true again.
 */
package com.braredex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.braredex.MainUI.HomeActivity;
import com.braredex.MainUI.Info;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Runs on both sides because the flags are static and outlive any one activity or test.
     */
    @Before
    @After
    public void clearAdFlagsAndGoOffline() {
        Ui.offlineWithoutAdFlags();
    }

    @Test
    public void infoIconOpensInfoWhoseMailAndBackWork() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_city_info).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(200, opened.requestCode);
        // Robolectric only records the start, so Info is built from the captured intent to run it.
        Info info = Robolectric.buildActivity(Info.class, opened.intent).setup().get();

        assertEquals("Info", ((TextView) info.findViewById(R.id.tv_pdf_title)).getText().toString());
        WebView webView = (WebView) info.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("support@mail.example"));
        // The wait gives the screen's asynchronous failure callback up to two seconds to raise its
        // toast.
        assertTrue(Ui.until(2000, () -> "Error: No fill".equals(ShadowToast.getTextOfLatestToast())));

        info.findViewById(R.id.iv_info_mail).performClick();
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Email:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The chooser wraps a mail intent with the same address the page's HTML shows.
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        info.findViewById(R.id.rl_info_back_header).performClick();
        assertTrue(info.isFinishing());
        // Result code 100 is the one the second test feeds back into HomeActivity.
        assertEquals(100, shadowOf(info).getResultCode());
    }

    @Test
    public void returnFromInfoSkipsTheHomeAdOnce() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.iv_city_info).performClick();
        Intent info = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        // In the order that Android 9 and later follow: onRestart and onStart, the result, onResume.
        home.pause().stop().restart().start();
        shadowOf(home.get()).receiveResult(info, 100, null);
        home.resume();
        // The result arrives before onResume, so the resume that follows must leave isInfoAd
        // false.
        assertFalse(SplashActivity.isInfoAd);

        // A second restart with no result in between must set the three flags back to true.
        home.pause().stop().restart().start().resume();
        assertTrue(SplashActivity.isInfoAd);
        assertTrue(SplashActivity.isListNewsAd);
        assertTrue(SplashActivity.isNewsAd);
    }
}
