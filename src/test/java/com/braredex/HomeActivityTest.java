/*
 * Drives HomeActivity under Robolectric with the Backend rule in place, checking the seven-page
 * date pager, its city tiles, the rows cached in the database and where a tile leads. Each test
 * builds the activity and then polls with Ui.until, because city lists and tile images arrive from
 * other threads and only show once the main looper runs. Pager item 6 holds today's list and item
 * 5 yesterday's: the arrow test reads the date label at items 0 and 6 to bear this out. cacheCity
 * writes rows into the app's database before launch, so tests can check how a cached date or an
 * offline start is handled.
 */
package com.braredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braredex.Database.DatabaseHandler;
import com.braredex.MainUI.HomeActivity;
import com.braredex.MainUI.HomeFragment;
import com.braredex.MainUI.PDFViewer;
import com.braredex.Utilize.Common;
import com.braredex.Utilize.Constant;
import com.braredex.classess.NewsPaperDownloadStatus;
import com.braredex.classess.Newspaperitem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * RobolectricTestRunner gives each test a fresh application and its own files, so rows written by
 * cacheCity in one test are not seen by the next.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Both dates use the dd-MM-yyyy form, which the date label, the database queries and the
     * viewer intent's date extra are compared against. Offset 0 gives today and -1 gives the day
     * before.
     */
    static final String TODAY = Constant.getCalculatedDate("dd-MM-yyyy", 0);
    static final String YESTERDAY = Constant.getCalculatedDate("dd-MM-yyyy", -1);

    /**
     * A new rule instance is made for each test. The assertions below expect today's answer to
     * list Ahmedabad, Surat and Vadodara in that order.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Finds the page's fragment by the tag FragmentPagerAdapter gives it, then reads its rv_home
     * list. Ui.page calls getView on the lookup result, so this throws NullPointerException if
     * that page's fragment hasn't been created yet.
     */
    static RecyclerView list(HomeActivity home, int position) {
        return (RecyclerView) Ui.page(home, R.id.viewPager, position).findViewById(R.id.rv_home);
    }

    /**
     * Collects tile captions in adapter order through Ui.items, which binds every item itself, so
     * tiles scrolled off screen are included. A list with no adapter yet gives an empty list.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View tile : Ui.items(list)) {
            names.add(((TextView) tile.findViewById(R.id.tv_home_list_item_city)).getText().toString());
        }
        return names;
    }

    /** Puts one city of category "2" for the date into the cache, as the home screen stores one. */
    static long cacheCity(String name, String date) {
        return cacheCity(name, date, null);
    }

    /**
     * Always uses category 2, the one every query in these tests asks for. It returns what
     * insertDataCityList gives, which PDFViewerTest stores as the city_id of page rows.
     */
    static long cacheCity(String name, String date, String imageUrl) {
        Newspaperitem city = new Newspaperitem();
        city.setCat_id("2");
        city.setCity_name(name);
        city.setCity_date(date);
        city.setCity_img_url(imageUrl);
        return new DatabaseHandler(RuntimeEnvironment.getApplication()).insertDataCityList(city);
    }

    @Test
    public void todayShowsEachBackendCityAndStoresItsPages() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView today = list(home, 6);
        // Waits for the first tile's spinner (pb) to be GONE, not just for a tile to exist, so the
        // tile has finished loading before its colours are read.
        assertTrue(Ui.until(10000, () -> today.getChildCount() > 0
                && today.getChildAt(0).findViewById(R.id.pb).getVisibility() == View.GONE));

        assertEquals(TODAY, ((TextView) home.findViewById(R.id.date)).getText().toString());
        assertEquals(List.of("Ahmedabad", "Surat", "Vadodara"), names(today));
        View surat = Ui.items(today).get(1);
        assertEquals(home.getResources().getColor(R.color.white),
                ((TextView) surat.findViewById(R.id.tv_home_list_item_city)).getCurrentTextColor());
        // Surat is item index 1, so its background must be the colour at index 1 of Common.color.
        assertEquals(home.getResources().getColor(Common.color[1]),
                ((ColorDrawable) surat.findViewById(R.id.ll_city).getBackground()).getColor());

        DatabaseHandler db = new DatabaseHandler(home);
        List<Newspaperitem> cities = db.getAllNewsCityList(TODAY, "2");
        // Three cities from the answer were stored for today, and the first city's row holds four
        // page rows.
        assertEquals(3, cities.size());
        List<NewsPaperDownloadStatus> pages = db.getAllNewsPaperDownloadStatus(cities.get(0).getCity_id(), "2");
        assertEquals(4, pages.size());
        // The page path drops the dashes from the date, so dd-MM-yyyy becomes ddMMyyyy. With that
        // change, both the PDF URL and the thumbnail path end in ahmedabad/ahmedabad-ddMMyyyy-p1.
        String page = "ahmedabad/ahmedabad-" + TODAY.replace("-", "") + "-p1";
        assertEquals("http://epaper-pdf.example/epaperpdf/" + page + ".pdf", pages.get(0).getUrl());
        // Only the end of the thumbnail URL is checked, so the host part it starts with isn't
        // pinned here.
        assertTrue(pages.get(0).getImgUrl().endsWith("/thumbnail/703x1096/epaperimages/" + page + ".jpg"));
        // Stored pages start with download status 0; the viewer tests read this flag back later.
        assertEquals("0", pages.get(0).getDownloadStatus());
    }

    @Test
    public void tileOpensTheViewerForItsCityAndDate() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView today = list(home, 6);
        assertTrue(Ui.until(10000, () -> today.getChildCount() > 1));

        // Tile index 1 is Surat, the second of the three cities.
        today.getChildAt(1).findViewById(R.id.iv_home_list_item_city).performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(home).getNextStartedActivityForResult();
        // Request code 200 is the same one the info icon uses in InfoTest.
        assertEquals(200, viewer.requestCode);
        assertEquals(PDFViewer.class.getName(), viewer.intent.getComponent().getClassName());
        assertEquals("Surat", viewer.intent.getStringExtra("city_name"));
        // The city id extra must be the database id of the second stored row, so the row order
        // from getAllNewsCityList has to match the tile order.
        assertEquals(new DatabaseHandler(home).getAllNewsCityList(TODAY, "2").get(1).getCity_id(),
                viewer.intent.getStringExtra("city_id"));
        assertEquals("2", viewer.intent.getStringExtra("cat_id"));
        assertEquals(TODAY, viewer.intent.getStringExtra("date"));
        // The position extra is 0, so the viewer opens on its first page.
        assertEquals("0", viewer.intent.getStringExtra("position"));

        // Tapping the tile's download icon only shows a toast here; no activity start is checked
        // for it.
        today.getChildAt(1).findViewById(R.id.ii_home_list_item_download).performClick();
        assertEquals("Progress", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedDateIsShownWithoutAsking() throws Exception {
        cacheCity("Cached", TODAY);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Yesterday's page is fetched beside today's; once it is in, today's would be too.
        assertTrue(Ui.until(10000, () -> list(home, 5).getAdapter() != null));

        // With a row for today already cached, only that row is shown and the table still holds
        // one row. This means the backend's three cities were neither shown nor stored for a
        // cached date.
        assertEquals(List.of("Cached"), names(list(home, 6)));
        assertEquals(1, new DatabaseHandler(home).getAllNewsCityList(TODAY, "2").size());
    }

    @Test
    public void tileSpinnerStopsWhenItsCityImageFails() throws Exception {
        // The tile is given an image URL whose load the test expects to fail. Its spinner must
        // still go GONE rather than spin forever.
        cacheCity("Nowhere", TODAY, "http://epaper-images.example/cityimage/Nowhere.jpg");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView today = list(home, 6);

        assertTrue(Ui.until(10000, () -> today.getChildCount() == 1
                && today.getChildAt(0).findViewById(R.id.pb).getVisibility() == View.GONE));
    }

    @Test
    public void offlineShowsWhatTheCacheHolds() throws Exception {
        cacheCity("Cached", YESTERDAY);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls a condition that is never true, only to run the looper for about half a second so
        // pending work can settle. Its false result is ignored on purpose.
        Ui.until(500, () -> false);

        assertEquals(List.of("Cached"), names(list(home, 5)));
        // Today has no cached row and nothing may be fetched, so today's list is empty and no row
        // for today gets stored.
        assertEquals(List.of(), names(list(home, 6)));
        assertEquals(0, new DatabaseHandler(home).getAllNewsCityList(TODAY, "2").size());
    }

    @Test
    public void statusZeroAndErrorAnswersHideTheList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView today = list(home, 6);
        // Waits for the first load to make the list visible, so the GONE checks below show a
        // change and not the starting state.
        assertTrue(Ui.until(10000, () -> today.getVisibility() == View.VISIBLE));
        // The fragment is looked up by the same tag Ui.page uses, so displayList can be called on
        // today's page directly.
        HomeFragment page = (HomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":6");
        View progress = Ui.page(home, R.id.viewPager, 6).findViewById(R.id.pb);

        // The backend answers status 0 for a date that doesn't exist.
        page.displayList("http://epaper-backend.example/db/product/getsubcatlist", "31-02-2026", "2");
        // An answer with status 0 must hide both the list and the page's spinner.
        assertTrue(Ui.until(10000, () -> today.getVisibility() == View.GONE));
        assertEquals(View.GONE, progress.getVisibility());

        // Makes the list visible again; without this, the wait below would pass at once and test
        // nothing.
        today.setVisibility(View.VISIBLE);
        // A path the backend doesn't serve gives an error answer, which must also hide the list
        // and stop the spinner.
        page.displayList("http://epaper-backend.example/db/product/missing", TODAY, "2");
        assertTrue(Ui.until(10000, () -> today.getVisibility() == View.GONE));
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void arrowsStopAndDimAtEitherEnd() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager);
        ImageView left = (ImageView) home.findViewById(R.id.arrow_left);
        ImageView right = (ImageView) home.findViewById(R.id.arrow_right);
        TextView date = (TextView) home.findViewById(R.id.date);

        // The pager starts on item 6, so a right tap has no page to move to and the item stays 6.
        right.performClick();
        assertEquals(6, pager.getCurrentItem());
        // Seven left taps from 6 go one past item 0; the extra tap must leave the pager at 0.
        for (int i = 0; i < 7; i++) {
            left.performClick();
        }
        assertEquals(0, pager.getCurrentItem());
        // Item 0 shows the date six days back, which confirms that items 0 to 6 stand for offsets
        // -6 to 0.
        assertEquals(Constant.getCalculatedDate("dd-MM-yyyy", -6), date.getText().toString());
        // The arrow at its end gets the disable colour and the other arrow the enable colour, both
        // as SRC_ATOP filters. The equality check works because PorterDuffColorFilter compares
        // colour and mode.
        assertEquals(filter(home, R.color.disable), left.getColorFilter());
        assertEquals(filter(home, R.color.enable), right.getColorFilter());

        // Setting the item directly, without the arrows, must still update the date label and both
        // filters.
        pager.setCurrentItem(6);
        assertEquals(TODAY, date.getText().toString());
        assertEquals(filter(home, R.color.disable), right.getColorFilter());
        assertEquals(filter(home, R.color.enable), left.getColorFilter());
    }

    /**
     * Builds the filter the arrows are expected to carry, resolving the colour resource through
     * the context so it matches the activity's own lookup.
     */
    static PorterDuffColorFilter filter(Context context, int color) {
        return new PorterDuffColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
    }
}
