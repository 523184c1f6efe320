package com.braredex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braredex.MainUI.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.NewsBackend;

/**
 * The app's start, not a test: Robolectric plays the device. It starts the news backend stand-in,
 * launches SplashActivity as the launcher does, follows it to HomeActivity and prints what the home
 * screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The backend starts before any activity, so the home screen's first requests reach it.
        NewsBackend backend = NewsBackend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Home is built from the intent the splash started, as the system would do on a device.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView tiles = (RecyclerView) Ui.page(home, R.id.viewPager, 6).findViewById(R.id.rv_home);
        // The result is ignored. Whatever shows after at most 20 seconds is printed.
        Ui.until(20000, () -> tiles.getChildCount() > 0);
        System.out.println("Date: " + ((TextView) home.findViewById(R.id.date)).getText());
        for (View tile : Ui.items(tiles)) {
            System.out.println("City: " + ((TextView) tile.findViewById(R.id.tv_home_list_item_city)).getText());
        }
        backend.stop();
    }
}
