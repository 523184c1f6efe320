/*
 * Counts launches in a private preferences file and shows a rating dialog from a threshold launch
 * on, until either button sets a never-again flag. Once the flag is set, app_launched returns
 * before reading or writing the count. Both buttons commit the flag before doing anything else, so
 * the Rate button ends the prompts even if starting the store page then fails.
 */
package com.braredex.Utilize;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.braredex.R;

/**
 * Counts the app's launches and, from the LAUNCHES_UNTIL_PROMPT-th on, asks the user to rate the
 * app until the user rates it or declines.
 */
public class AppRater {

    private static final String PREF_NAME = "apprater";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";
    /**
     * The check uses >=, so with 5 launches one to four return silently, and the dialog appears on
     * the fifth launch and on every launch after it.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }
        // A missing count reads as 0, so the first launch stores 1. commit writes synchronously,
        // so the new count is on disk before any dialog is shown.
        int launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCH_COUNT, launchCount).commit();
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog(context, prefs);
        }
    }

    /**
     * context builds the dialog and also starts the store page, so it has to be one that can host
     * a dialog.
     */
    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        String appName = context.getString(R.string.app_name);
        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before the store intent is sent. From then on,
                        // app_launched returns early.
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only sets the flag. The stored count keeps its last value but
                        // is never read again.
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
                    }
                })
                .show();
    }
}
