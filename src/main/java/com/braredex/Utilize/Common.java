/*
 * Static helpers the screens share: a connectivity check, a Volley retry policy, the interstitial
 * trigger and one progress dialog held in a static field. ProgressDialogShow overwrites that field
 * without dismissing any earlier dialog, so ProgressDialogDismiss closes only the dialog shown
 * last.
 */
package com.braredex.Utilize;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.braredex.R;

public class Common {

    /**
     * One second in milliseconds, the period of the screens' ad timers.
     */
    public static final long second = 1000;

    /**
     * Tile backgrounds; the adapters cycle through all eight.
     */
    public static final int[] color = {R.color.tile_red, R.color.tile_blue, R.color.tile_green,
            R.color.tile_purple, R.color.tile_orange, R.color.tile_teal, R.color.tile_brown,
            R.color.tile_indigo};

    /**
     * Holds only the latest dialog shown, and is null after a dismiss.
     */
    private static ProgressDialog progressDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null active network counts as offline, and so does a network that is present but not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void setVolleyConnectionTimeout(Request<?> request) {
        // 30 * second gives a 30000 ms timeout per try, with one retry and Volley's default
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy((int) (30 * second), 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Asks for an interstitial ad, which shows itself once it has loaded.
     */
    public static void ShowAdd(Context context) {
        // The cast needs context to be an Activity; any other Context type throws
        // ClassCastException.
        AdsViewClass.loadInterstitialAds(context, (Activity) context, Constant.INTERSTITIAL_ID);
    }

    public static void ProgressDialogShow(Context context, String message) {
        // The dialog is indeterminate and not cancelable, so the user can't close it; only
        // ProgressDialogDismiss can.
        progressDialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void ProgressDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared either way, so calling dismiss a second time does nothing.
        progressDialog = null;
    }
}
