package com.braredex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braredex.MainUI.HomeActivity;

/**
 * The launcher: opens the home screen. It also holds the flags that tell each screen to show its
 * interstitial ad when it next opens or comes back.
 */
public class SplashActivity extends Activity {

    /**
     * Static, so the flags live only as long as the process and start false in each new one.
     */
    public static boolean isHomeAd, isListNewsAd, isInfoAd, isNewsAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing here keeps this screen off the back stack, so Back from home leaves the app.
        finish();
    }
}
