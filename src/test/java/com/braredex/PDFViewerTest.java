/*
 * Exercises PDFViewer, which shows a city's pages for today in a ViewPager of MuPDF reader views,
 * along with a numbered strip, arrows, download and share. edition stores a city and its page rows
 * in the tables the home screen fills, and viewerIntent builds the extras a home tile sends, so
 * most tests skip the home screen; only the first goes through it. open waits until the first
 * pager child holds a MuPDFReaderView, because the page list and page files come from background
 * work. Before each test, external storage is moved to a new temporary folder, so files saved in
 * one test aren't found in the next.
 */
package com.braredex;

import static com.braredex.HomeActivityTest.TODAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.braredex.Database.DatabaseHandler;
import com.braredex.MainUI.HomeActivity;
import com.braredex.MainUI.PDFViewer;
import com.braredex.classess.NewsPaperDownloadStatus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PDFViewerTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * External storage root for the current test; saved pages are looked for under
     * epaper/date/city inside it.
     */
    private File sdcard;

    @Before
    public void lowerCaseSdcard() throws Exception {
        sdcard = Ui.lowerCaseSdcard();
    }

    /** Today's page n of a stand-in city, which the stand-in publishes or not by its data. */
    static String pageUrl(String city, int n) {
        // pageUrl("surat", 1) gives a path ending in surat/surat-ddMMyyyy-p1.pdf with today's
        // date. This is the same pattern HomeActivityTest checks for stored pages.
        return "http://epaper-pdf.example/epaperpdf/" + city + "/" + city + "-" + TODAY.replace("-", "") + "-p" + n + ".pdf";
    }

    static String thumbnailUrl(String pageUrl) {
        // Takes the last two path segments, the city folder and the file name, and swaps .pdf for
        // .jpg. For .../surat/surat-ddMMyyyy-p1.pdf this gives
        // .../epaperimages/surat/surat-ddMMyyyy-p1.jpg. getStatus in the failed-page test looks
        // the row up by this URL.
        String[] split = pageUrl.split("/");
        return "http://thumbnails.example/thumbnail/703x1096/epaperimages/"
                + split[split.length - 2] + "/" + split[split.length - 1].replace(".pdf", ".jpg");
    }

    /** Stores a city of today with these pages, in the rows that the home screen stores. */
    static long edition(String name, String... pageUrls) {
        // The returned row id is what ties each page row to the city through city_id.
        long id = HomeActivityTest.cacheCity(name, TODAY);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Rows are inserted in argument order, and the tests rely on that order when they count
        // which trailing pages are kept.
        for (String url : pageUrls) {
            NewsPaperDownloadStatus page = new NewsPaperDownloadStatus();
            page.setCity_id(String.valueOf(id));
            page.setCat_id("2");
            page.setUrl(url);
            page.setImgUrl(thumbnailUrl(url));
            // Both flags start at 0; the tests later read them back as booleans through getStatus
            // and getDownloadStatus.
            page.setStatus("0");
            page.setDownloadStatus("0");
            db.insertDownloadStatusData(page);
        }
        return id;
    }

    /**
     * Carries the extras a home tile sends, plus countArray 0. position is the pager item to show
     * first, passed as a string.
     */
    static Intent viewerIntent(long cityId, String cityName, int position) {
        return new Intent(RuntimeEnvironment.getApplication(), PDFViewer.class)
                .putExtra("cat_id", "2").putExtra("city_id", String.valueOf(cityId)).putExtra("date", TODAY)
                .putExtra("city_name", cityName).putExtra("countArray", "0").putExtra("position", String.valueOf(position));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The reader view in the content_view of the pager's child (the page on show comes first). */
    static MuPDFReaderView readerView(ViewPager pager, int child) {
        // Returns null while the pager has too few children, or while content_view holds anything
        // other than a single reader view, so callers can poll on it.
        if (pager.getChildCount() <= child) {
            return null;
        }
        ViewGroup content = (ViewGroup) pager.getChildAt(child).findViewById(R.id.content_view);
        return content.getChildCount() == 1 && content.getChildAt(0) instanceof MuPDFReaderView
                ? (MuPDFReaderView) content.getChildAt(0) : null;
    }

    /** Opens the viewer and waits until its page list is in and the page on show is drawn. */
    static PDFViewer open(Intent intent) throws Exception {
        PDFViewer viewer = Robolectric.buildActivity(PDFViewer.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_pdf);
        // Polling on the first child covers both waits at once: the page list has arrived and the
        // first page has been drawn.
        assertTrue(Ui.until(10000, () -> readerView(pager, 0) != null));
        return viewer;
    }

    static List<String> strip(Activity activity, int stripId) {
        // The strip's first child is a row holding one TextView per page, whose captions are the
        // page numbers.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(stripId)).getChildAt(0);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            numbers.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return numbers;
    }

    static int stripBackground(Activity activity, int stripId, int index) {
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(stripId)).getChildAt(0);
        // getCreatedFromResId gives the drawable resource the background was built from, such as
        // darkgray for the page on show and bluebg for the others.
        return shadowOf(row.getChildAt(index).getBackground()).getCreatedFromResId();
    }

    @Test
    public void homeTileOpensTheEditionWithItsPublishedPages() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView today = HomeActivityTest.list(home, 6);
        assertTrue(Ui.until(10000, () -> today.getChildCount() > 1));
        today.getChildAt(1).findViewById(R.id.iv_home_list_item_city).performClick();

        PDFViewer viewer = open(shadowOf(home).getNextStartedActivityForResult().intent);

        // Surat lists three pages and publishes two.
        assertEquals("Page - 1 of 2", text(viewer, R.id.tv_pdf_title));
        assertEquals("[1/2]", text(viewer, R.id.tv_pdf_count));
        assertEquals(List.of("1", "2"), strip(viewer, R.id.hListView1));
        // The first page is cached under the app's cache dir, named by the last segment of its
        // URL.
        File page = new File(viewer.getCacheDir(), "surat-" + TODAY.replace("-", "") + "-p1.pdf");
        MuPDFReaderView reader = readerView((ViewPager) viewer.findViewById(R.id.vp_pdf), 0);
        // The reader has one child per page of the cached file, and this file has exactly one
        // page.
        assertEquals(new MuPDFCore(viewer, page.getPath()).countPages(), reader.getChildCount());
        assertEquals(1, reader.getChildCount());

        viewer.findViewById(R.id.rl_pdf_back_header).performClick();
        assertTrue(viewer.isFinishing());
        // Leaving through the back header returns result code 100 to the home screen.
        assertEquals(100, shadowOf(viewer).getResultCode());
    }

    @Test
    public void trailingPagesNeitherDownloadedNorReachableAreHidden() throws Exception {
        // Vadodara publishes pages 1 to 3 of 5: the scan from the end stops at the first reachable page.
        long vadodara = edition("Vadodara", pageUrl("vadodara", 1), pageUrl("vadodara", 4),
                pageUrl("vadodara", 2), pageUrl("vadodara", 5), pageUrl("vadodara", 9));
        // Rows are 1, 4, 2, 5, 9. Scanning from the end, 9 and 5 can't be reached and 2 can, so
        // the first three rows stay and the title counts 3, even though page 4 among them can't be
        // reached.
        PDFViewer viewer = open(viewerIntent(vadodara, "Vadodara", 0));
        assertEquals("Page - 1 of 3", text(viewer, R.id.tv_pdf_title));
        DatabaseHandler db = new DatabaseHandler(viewer);
        // Reaching page 2 during the scan marks its row downloaded, while the hidden page 5 stays
        // unmarked.
        assertTrue(db.getDownloadStatus(pageUrl("vadodara", 2)));
        assertFalse(db.getDownloadStatus(pageUrl("vadodara", 5)));

        // A page already marked downloaded stops the scan too, reachable or not.
        long surat = edition("Surat", pageUrl("surat", 1), pageUrl("surat", 3), pageUrl("surat", 4));
        // Rows are 1, 3, 4, and neither 3 nor 4 can be reached. Marking 3 as downloaded stops the
        // scan at 3, so rows 1 and 3 stay.
        db.updateDownloadStatus(pageUrl("surat", 3), "1");
        viewer = open(viewerIntent(surat, "Surat", 0));
        assertEquals("Page - 1 of 2", text(viewer, R.id.tv_pdf_title));
    }

    @Test
    public void pageThatFailsToDownloadShowsPageNotFound() throws Exception {
        // Page 1 of the pager is one that the stand-in lists but doesn't publish: it answers 404.
        String missing = pageUrl("vadodara", 4);
        // Scanning from the end stops at page 2, so all three rows stay and pager item 1 is the
        // unpublished page 4.
        long vadodara = edition("Vadodara", pageUrl("vadodara", 1), missing, pageUrl("vadodara", 2));
        PDFViewer viewer = open(viewerIntent(vadodara, "Vadodara", 0));
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_pdf);
        // Waits for the second pager child, which ViewPager builds beside the one on show.
        assertTrue(Ui.until(10000, () -> readerView(pager, 1) != null));

        // The failed page leaves no file in the cache dir. Instead its reader shows one page, and
        // pagenotfound.pdf exists in the external cache.
        assertFalse(new File(viewer.getCacheDir(), Uri.parse(missing).getLastPathSegment()).exists());
        assertEquals(1, readerView(pager, 1).getChildCount());
        assertTrue(new File(viewer.getExternalCacheDir(), "pagenotfound.pdf").exists());
        DatabaseHandler db = new DatabaseHandler(viewer);
        // Both of the failed page's rows are marked, so a later open won't treat them as pending.
        assertTrue(db.getDownloadStatus(missing));
        assertTrue(db.getStatus(thumbnailUrl(missing)));
    }

    @Test
    public void controlsDoNothingUntilThePageListIsIn() throws Exception {
        long vadodara = edition("Vadodara", pageUrl("vadodara", 1), pageUrl("vadodara", 2));
        PausedExecutorService background = new PausedExecutorService();
        // Holding AsyncTask work in a paused executor keeps the page list from loading, so the
        // taps below happen before it arrives.
        ShadowPausedAsyncTask.overrideExecutor(background);
        PDFViewer viewer = Robolectric.buildActivity(PDFViewer.class, viewerIntent(vadodara, "Vadodara", 0)).setup().get();

        viewer.findViewById(R.id.righticon).performClick();
        viewer.findViewById(R.id.ll_pdf_download).performClick();
        viewer.findViewById(R.id.iv_city_share).performClick();
        // Clears the override first, then runs the held tasks so the page list loads.
        ShadowPausedAsyncTask.overrideExecutor(null);
        background.runAll();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_pdf);
        assertTrue(Ui.until(10000, () -> readerView(pager, 0) != null));

        // Item still 0, the title correct and no activity started: none of the early taps moved
        // the pager, downloaded or shared.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Page - 1 of 2", text(viewer, R.id.tv_pdf_title));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void arrowsAndStripKeepThePositionWithinThePages() throws Exception {
        long vadodara = edition("Vadodara", pageUrl("vadodara", 1), pageUrl("vadodara", 2), pageUrl("vadodara", 3));
        PDFViewer viewer = open(viewerIntent(vadodara, "Vadodara", 1));
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_pdf);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Page - 2 of 3", text(viewer, R.id.tv_pdf_title));
        // The page on show is marked darkgray in the strip.
        assertEquals(R.mipmap.darkgray, stripBackground(viewer, R.id.hListView1, 1));

        viewer.findViewById(R.id.righticon).performClick();
        viewer.findViewById(R.id.righticon).performClick();
        // Two right taps from item 1 end on 2, the last page, so the second tap had nowhere to go.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Page - 3 of 3", text(viewer, R.id.tv_pdf_title));
        // Four left taps from item 2 go two past the first page and still stop at 0.
        for (int i = 0; i < 4; i++) {
            viewer.findViewById(R.id.lefticon).performClick();
        }
        assertEquals(0, pager.getCurrentItem());
        assertEquals("[1/3]", text(viewer, R.id.tv_pdf_count));
        assertEquals(R.mipmap.darkgray, stripBackground(viewer, R.id.hListView1, 0));
        // Once item 0 is on show, item 1 goes back to bluebg.
        assertEquals(R.mipmap.bluebg, stripBackground(viewer, R.id.hListView1, 1));

        ViewGroup row = (ViewGroup) ((ViewGroup) viewer.findViewById(R.id.hListView1)).getChildAt(0);
        // Tapping the third number moves the pager to item 2.
        row.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Page - 3 of 3", text(viewer, R.id.tv_pdf_title));

        pager.setCurrentItem(1);
        // Setting the item directly must also update the count and the strip highlight.
        assertEquals("[2/3]", text(viewer, R.id.tv_pdf_count));
        assertEquals(R.mipmap.darkgray, stripBackground(viewer, R.id.hListView1, 1));
        viewer.findViewById(R.id.lefticon).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void downloadSavesThePageOnceUnderAppDateAndCity() throws Exception {
        long ahmedabad = edition("Ahmedabad", pageUrl("ahmedabad", 1), pageUrl("ahmedabad", 2));
        PDFViewer viewer = open(viewerIntent(ahmedabad, "Ahmedabad", 0));

        viewer.findViewById(R.id.ll_pdf_download).performClick();
        assertTrue(Ui.until(10000, () -> "Download success...".equals(ShadowToast.getTextOfLatestToast())));
        // The saved path is epaper, then the date, then the city name as passed in the intent,
        // then the URL's file name, all under external storage.
        File saved = new File(sdcard, "epaper/" + TODAY + "/Ahmedabad/ahmedabad-" + TODAY.replace("-", "") + "-p1.pdf");
        // The saved copy must be a readable PDF of one page, not a partial file.
        assertEquals(1, new MuPDFCore(viewer, saved.getPath()).countPages());

        viewer.findViewById(R.id.ll_pdf_download).performClick();
        // A second tap finds the saved file and reports it synchronously, without downloading
        // again.
        assertEquals("Already Download a file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSavedPageDownloadingItFirstWhenMissing() throws Exception {
        long ahmedabad = edition("Ahmedabad", pageUrl("ahmedabad", 1), pageUrl("ahmedabad", 2));
        PDFViewer viewer = open(viewerIntent(ahmedabad, "Ahmedabad", 0));
        File saved = new File(sdcard, "epaper/" + TODAY + "/Ahmedabad/ahmedabad-" + TODAY.replace("-", "") + "-p1.pdf");

        viewer.findViewById(R.id.iv_city_share).performClick();
        // Nothing is started at once, because a missing page is downloaded before it is shared.
        assertNull(shadowOf(viewer).peekNextStartedActivity());
        assertTrue(Ui.until(10000, () -> shadowOf(viewer).peekNextStartedActivity() != null));
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The stream is a file URI of the saved copy, which must exist by the time the share
        // starts.
        assertEquals(Uri.parse("file://" + saved.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("ePaper for Rajasthan", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(saved.exists());

        viewer.findViewById(R.id.iv_city_share).performClick();
        // The second share finds the file already saved and sends again.
        assertEquals(Intent.ACTION_SEND, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void pageThatFailsToDownloadIsNotReportedSavedOrShared() throws Exception {
        // The first page is kept even though the stand-in lists Surat's third page and doesn't publish it.
        long surat = edition("Surat", pageUrl("surat", 3), pageUrl("surat", 1));
        PDFViewer viewer = open(viewerIntent(surat, "Surat", 0));

        // Counting toasts from a baseline checks that each tap shows exactly one, without
        // depending on earlier toasts.
        int toasts = ShadowToast.shownToastCount();
        viewer.findViewById(R.id.ll_pdf_download).performClick();
        assertTrue(Ui.until(10000, () -> ShadowToast.shownToastCount() == toasts + 1));
        viewer.findViewById(R.id.iv_city_share).performClick();
        assertTrue(Ui.until(10000, () -> ShadowToast.shownToastCount() == toasts + 2));
        // Keeps the looper running for a second so that any late extra toast or share start would
        // be caught by the checks below.
        Ui.until(1000, () -> false);

        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("File Not Found...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
