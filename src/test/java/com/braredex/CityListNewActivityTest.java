/*
 * Opens CityListNewActivity with a city id and name while the backend rule is running, and checks
 * today's grid of page tiles, the tap-through to PDFViewer, the fallback to the intent's city id,
 * the marking of unpublished pages and the header controls. The helpers read the grid on pager
 * page 6: the header test shows that the right arrow stays there and that one step left shows
 * YESTERDAY. Tiles arrive from network calls, so every check waits through Ui.until.
 */
package com.braredex;

import static com.braredex.HomeActivityTest.TODAY;
import static com.braredex.HomeActivityTest.filter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braredex.Database.DatabaseHandler;
import com.braredex.MainUI.CityListNewActivity;
import com.braredex.MainUI.Info;
import com.braredex.MainUI.PDFViewer;
import com.braredex.classess.Newspaperitem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityListNewActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /** Starts the grid as the host does, and waits for today's tiles. */
    private static CityListNewActivity open(String cityId, String cityName) throws Exception {
        // When the name matches a city cached for today, that city's id replaces the given one, as
        // the Surat test shows. Otherwise the given id is used.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityListNewActivity.class)
                .putExtra("city_id", cityId).putExtra("city_name", cityName);
        CityListNewActivity grid = Robolectric.buildActivity(CityListNewActivity.class, intent).setup().get();
        // Waits up to 10 s for the first tile; if none arrives, the assert fails instead of the
        // test hanging.
        assertTrue(Ui.until(10000, () -> grid(grid).getChildCount() > 0));
        return grid;
    }

    private static RecyclerView grid(CityListNewActivity activity) {
        // The id is looked up inside page 6 only, so grids on other days' pages are not picked up.
        return (RecyclerView) Ui.page(activity, R.id.viewPager, 6).findViewById(R.id.rv_city_list_new);
    }

    private static List<String> labels(RecyclerView grid) {
        List<String> labels = new ArrayList<>();
        // Labels are read in the order of the tile views that Ui.items returns.
        for (View tile : Ui.items(grid)) {
            labels.add(((TextView) tile.findViewById(R.id.tv_citylistview_pages)).getText().toString());
        }
        return labels;
    }

    @Test
    public void showsTheCityPagesOfTodayAndOpensTheTappedOne() throws Exception {
        CityListNewActivity activity = open("999", "Surat");
        RecyclerView grid = grid(activity);

        // Labels count from 1, so three pages read Page - 1 to Page - 3.
        assertEquals(List.of("Page - 1", "Page - 2", "Page - 3"), labels(grid));
        assertEquals(activity.getResources().getColor(R.color.white),
                ((TextView) Ui.items(grid).get(0).findViewById(R.id.tv_citylistview_pages)).getCurrentTextColor());
        // Taps the second tile, whose zero-based index 1 is sent as the string "1".
        grid.getChildAt(1).findViewById(R.id.rr_citylistview_main).performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, viewer.requestCode);
        assertEquals(PDFViewer.class.getName(), viewer.intent.getComponent().getClassName());
        assertEquals("1", viewer.intent.getStringExtra("position"));
        assertEquals("2", viewer.intent.getStringExtra("cat_id"));
        assertEquals(TODAY, viewer.intent.getStringExtra("date"));
        assertEquals("Surat", viewer.intent.getStringExtra("city_name"));
        // Surat is the second city cached for today in category 2. Its stored id, not the 999 from
        // the intent, must reach the viewer.
        Newspaperitem surat = new DatabaseHandler(activity).getAllNewsCityList(TODAY, "2").get(1);
        assertEquals("Surat", surat.getCity_name());
        assertEquals(surat.getCity_id(), viewer.intent.getStringExtra("city_id"));
    }

    @Test
    public void theIntentsCityIdIsKeptWhenNoNameMatches() throws Exception {
        // Caches an edition with two pages and opens the grid with its id. The name Nowhere
        // matches no city, so only the id can select those pages.
        long cached = PDFViewerTest.edition("Cached", PDFViewerTest.pageUrl("ahmedabad", 1),
                PDFViewerTest.pageUrl("ahmedabad", 2));
        CityListNewActivity activity = open(String.valueOf(cached), "Nowhere");

        assertEquals(List.of("Page - 1", "Page - 2"), labels(grid(activity)));
    }

    @Test
    public void unreachableTrailingThumbnailsAreMarked() throws Exception {
        // Vadodara lists five pages and publishes three.
        CityListNewActivity activity = open("999", "Vadodara");
        DatabaseHandler db = new DatabaseHandler(activity);
        // Index 2 is Vadodara, the third city in today's category-2 list.
        String vadodara = db.getAllNewsCityList(TODAY, "2").get(2).getCity_id();
        List<String> pageUrls = List.of(PDFViewerTest.pageUrl("vadodara", 1), PDFViewerTest.pageUrl("vadodara", 2),
                PDFViewerTest.pageUrl("vadodara", 3));
        // Pages marked status "1" drop out of the list of status "0" pages.
        assertTrue(Ui.until(10000, () -> DatabaseHandlerTest.urls(db, vadodara, "2").equals(pageUrls)));
        // Marking a page doesn't remove its tile, so the grid still has five.
        assertEquals(5, grid(activity).getAdapter().getItemCount());
        // Child 3 is the fourth page, which is the first of the unpublished ones.
        View unpublished = grid(activity).getChildAt(3);
        assertTrue(Ui.until(10000, () -> unpublished.findViewById(R.id.tv_citylistview_pages_not_found).getVisibility() == View.VISIBLE));
    }

    @Test
    public void headerArrowsInfoAndBack() throws Exception {
        CityListNewActivity activity = open("999", "Surat");
        TextView title = (TextView) activity.findViewById(R.id.tv_city_title);
        assertEquals("Surat", title.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.white), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        ImageView left = (ImageView) activity.findViewById(R.id.arrow_left);
        ImageView right = (ImageView) activity.findViewById(R.id.arrow_right);
        // At page 6 the right arrow has no further page to go to, so the pager stays where it is.
        right.performClick();
        assertEquals(6, pager.getCurrentItem());
        left.performClick();
        assertEquals(5, pager.getCurrentItem());
        assertEquals(HomeActivityTest.YESTERDAY, ((TextView) activity.findViewById(R.id.tv_city_date)).getText().toString());
        // Away from the last page, the right arrow takes the enable tint.
        assertEquals(filter(activity, R.color.enable), right.getColorFilter());
        // Six more steps left from page 5 would reach -1, but the pager stops at 0, where the left
        // arrow takes the disable tint.
        for (int i = 0; i < 6; i++) {
            left.performClick();
        }
        assertEquals(0, pager.getCurrentItem());
        assertEquals(filter(activity, R.color.disable), left.getColorFilter());

        activity.findViewById(R.id.iv_city_info).performClick();
        ShadowActivity.IntentForResult info = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Info.class.getName(), info.intent.getComponent().getClassName());
        // Info is started for a result with the same request code, 200, as the viewer.
        assertEquals(200, info.requestCode);

        activity.findViewById(R.id.rl_city_back_header).performClick();
        assertTrue(activity.isFinishing());
        // The back header finishes the activity and sets result code 100 for the caller.
        assertEquals(100, shadowOf(activity).getResultCode());
    }
}
