/*
 * Runs HomeActivity under Robolectric to check the interstitial flags and the launch-count rating
 * prompt. Each test starts and ends offline with every ad flag cleared, so ad loads fail with a
 * no-fill error that shows up as a toast. The rating tests build HomeActivity repeatedly within
 * one test, relying on the launch count adding up in the same preferences.
 */
package com.braredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.braredex.MainUI.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The method runs both before and after each test, so a failing test can't leave a flag set
     * for the next one.
     */
    @Before
    @After
    public void clearAdFlagsAndGoOffline() {
        Ui.offlineWithoutAdFlags();
    }

    @Test
    public void homeAdFlagAsksForOneInterstitialAndRestartArmsTheOtherScreens() throws Exception {
        SplashActivity.isHomeAd = true;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

        // The banner's no-fill error, then the interstitial's after the timer's first tick.
        assertTrue(Ui.until(3000, () -> ShadowToast.shownToastCount() == 2));
        // The latest toast is the interstitial's no-fill error, and the flag is already false, so
        // HomeActivity clears the flag when it acts on it.
        assertEquals("Error: No fill", ShadowToast.getTextOfLatestToast());
        assertFalse(SplashActivity.isHomeAd);
        // The test waits another 1.5 s on a condition that never holds, then checks that no third
        // toast came, which shows the cleared flag stops the timer from asking again.
        Ui.until(1500, () -> false);
        assertEquals(2, ShadowToast.shownToastCount());

        // After a full stop-and-restart cycle, the flags of the other three screens are set.
        home.pause().stop().restart().start().resume();
        assertTrue(SplashActivity.isListNewsAd);
        assertTrue(SplashActivity.isInfoAd);
        assertTrue(SplashActivity.isNewsAd);
    }

    /** Launches HomeActivity four times, then a fifth, whose rating prompt this returns. */
    private static AlertDialog fifthLaunchPrompt() {
        // Launches one to four must show no dialog, which leaves the stored count at 4.
        for (int launch = 1; launch < 5; launch++) {
            Robolectric.buildActivity(HomeActivity.class).setup();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        Robolectric.buildActivity(HomeActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        return prompt;
    }

    @Test
    public void appRaterAsksFromTheFifthLaunchUntilDeclined() {
        // Declining sets the never-again flag; idling the main looper runs the click's posted
        // work.
        fifthLaunchPrompt().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // reset forgets the recorded dialog, so the null check that follows sees only what the
        // sixth launch shows.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratingOpensTheAppsStorePage() {
        fifthLaunchPrompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URL ends with the package name, com.braredex here.
        assertEquals("https://play.google.com/store/apps/details?id=com.braredex", store.getDataString());
    }
}
