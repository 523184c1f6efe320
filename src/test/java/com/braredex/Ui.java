package com.braredex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests and the launcher share: waiting for other threads' work, and reading pages. */
final class Ui {
    private Ui() {
    }

    /**
     * Runs the main looper until work of other threads (Volley, AsyncTask, the image loader) shows.
     * Returns whether the condition came true within the bound.
     */
    static boolean until(long millis, Callable<Boolean> condition) throws Exception {
        // The bound is wall-clock time because Volley, AsyncTask and the image loader run on real
        // threads.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // This advances the paused main looper by 20 ms and runs what is due, including
            // callbacks posted by other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            // The condition is checked before the deadline, so a condition that is already true
            // returns true even with a zero bound.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Sleeping lets background threads make progress between looper turns.
            Thread.sleep(20);
        }
    }

    /** The view of the pager's page at this position, as its FragmentPagerAdapter tags it. */
    static View page(FragmentActivity activity, int pagerId, int position) {
        // This throws NullPointerException if no fragment has that tag yet.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
    }

    /** Every item of the list, each bound by the list's own adapter, whether on screen or not. */
    static List<View> items(RecyclerView list) {
        List<View> items = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each item gets a new holder of view type 0, not attached to the list. This fits only
            // adapters with a single view type.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            items.add(holder.itemView);
        }
        return items;
    }

    /** No network, so no screen asks anything of a backend; no screen's interstitial is due. */
    static void offlineWithoutAdFlags() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // All four interstitial flags are set false in one chained assignment.
        SplashActivity.isHomeAd = SplashActivity.isListNewsAd = SplashActivity.isInfoAd = SplashActivity.isNewsAd = false;
    }

    /** External storage in a new folder whose path is lower case, as a device's is. */
    static File lowerCaseSdcard() throws IOException {
        File sdcard = Files.createTempDirectory("sdcard").toFile();
        // Robolectric then reports this folder as external storage.
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        return sdcard;
    }
}
