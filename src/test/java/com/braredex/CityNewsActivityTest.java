/*
 * Opens CityNewsActivity with a page base URL, a comma-separated list of page file names and a
 * start position, the extras CityListviewAdapter sends, and checks paging, the page-number strip,
 * downloading and sharing. The backend rule serves the PDFs. A page on show is cached in the app's
 * cache directory under its file name. A download goes to ePaper on the lower-cased sdcard
 * directory, with the name's hyphens turned into underscores.
 */
package com.braredex;

import static com.braredex.HomeActivityTest.TODAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.braredex.MainUI.CityNewsActivity;
import com.braredex.Utilize.Constant;
import com.braredex.adapter.CityListviewAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityNewsActivityTest {
    /**
     * TODAY with its dashes removed, which is the date form the page file names use.
     */
    private static final String DAY = TODAY.replace("-", "");
    @Rule
    public final Backend backend = new Backend();
    private File sdcard;

    @Before
    public void lowerCaseSdcard() throws Exception {
        // Kept so the download test can find the saved file under this directory.
        sdcard = Ui.lowerCaseSdcard();
    }

    private static final String AHMEDABAD = "http://epaper-pdf.example/epaperpdf/ahmedabad/";
    /**
     * Three page names joined by commas, the form the activity splits into pages.
     */
    private static final String PAGES = "ahmedabad-" + DAY + "-p1.pdf,ahmedabad-" + DAY + "-p2.pdf,ahmedabad-" + DAY + "-p3.pdf";

    /** Opens Ahmedabad's three pages as CityListviewAdapter sends them, and waits for the page on show. */
    private static CityNewsActivity open(int position) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), CityNewsActivity.class)
                .putExtra(Constant.JSON_KEY.CITYPAGE, AHMEDABAD).putExtra(Constant.JSON_KEY.CITYURL, PAGES)
                .putExtra(Constant.position, position));
    }

    private static CityNewsActivity open(Intent intent) throws Exception {
        CityNewsActivity activity = Robolectric.buildActivity(CityNewsActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_city_news);
        // Waits up to 10 s until PDFViewerTest.readerView finds a reader in the pager, meaning the
        // page on show has opened.
        assertTrue(Ui.until(10000, () -> PDFViewerTest.readerView(pager, 0) != null));
        return activity;
    }

    @Test
    public void pageListRowOpensThePaperAtItsPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        // The adapter gets the same base URL and page list as open uses, plus a thumbnail base and
        // one thumbnail name per page.
        list.setAdapter(new CityListviewAdapter(host, host, AHMEDABAD, PAGES, "http://thumbnails.example/",
                new String[]{"p1.jpg", "p2.jpg", "p3.jpg"}));
        List<View> rows = Ui.items(list);
        assertEquals(3, rows.size());
        assertEquals("Page - 2", ((TextView) rows.get(1).findViewById(R.id.tv_citylistview_pages)).getText().toString());

        rows.get(1).findViewById(R.id.rr_citylistview_main).performClick();
        // The intent the row started is fed into a real build, so the extras are exactly what the
        // adapter wrote.
        CityNewsActivity activity = open(shadowOf(host).getNextStartedActivity());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_city_news);

        // The row's index 1 becomes the pager's start item, and the strip highlights that number
        // in dark gray.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(List.of("1", "2", "3"), PDFViewerTest.strip(activity, R.id.hL_city_news));
        assertEquals(R.mipmap.darkgray, PDFViewerTest.stripBackground(activity, R.id.hL_city_news, 1));
        // The page on show is cached under its file name; the reader has one child for each page
        // in that PDF.
        File page = new File(activity.getCacheDir(), "ahmedabad-" + DAY + "-p2.pdf");
        assertEquals(new MuPDFCore(activity, page.getPath()).countPages(),
                PDFViewerTest.readerView(pager, 0).getChildCount());
    }

    @Test
    public void arrowsStayWithinThePages() throws Exception {
        CityNewsActivity activity = open(1);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_city_news);

        // From page 1 the first right reaches 2, the last page, and the second right stays there.
        activity.findViewById(R.id.ll_city_news_right).performClick();
        activity.findViewById(R.id.ll_city_news_right).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.darkgray, PDFViewerTest.stripBackground(activity, R.id.hL_city_news, 2));
        // Three steps left from page 2 stop at 0.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.ll_city_news_left).performClick();
        }
        assertEquals(0, pager.getCurrentItem());

        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hL_city_news)).getChildAt(0);
        // Tapping the third number in the strip jumps the pager straight to index 2.
        row.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        activity.findViewById(R.id.ll_city_news_right).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void downloadSavesUnderTheFileNameRuleOnceThenShares() throws Exception {
        CityNewsActivity activity = open(0);

        // The download shows a progress dialog while it fetches and closes it before the success
        // toast.
        activity.findViewById(R.id.ll_city_news_download).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(Ui.until(10000, () -> "Download success...".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(progress.isShowing());
        // The saved name is the page file name with hyphens turned into underscores, so
        // ahmedabad-DAY-p1.pdf is stored as ahmedabad_DAY_p1.pdf.
        File saved = new File(sdcard, "ePaper/ahmedabad_" + DAY + "_p1.pdf");
        assertEquals(1, new MuPDFCore(activity, saved.getPath()).countPages());

        activity.findViewById(R.id.ll_city_news_download).performClick();
        // A second download finds the file already saved and only shows a toast.
        assertEquals("Already Download a file", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_city_news_share_header).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("file://" + saved.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pageThatFailsToDownloadIsNotReportedSavedOrShared() throws Exception {
        // The stand-in lists Surat's third page and doesn't publish it.
        CityNewsActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), CityNewsActivity.class)
                .putExtra(Constant.JSON_KEY.CITYPAGE, "http://epaper-pdf.example/epaperpdf/surat/")
                .putExtra(Constant.JSON_KEY.CITYURL, "surat-" + DAY + "-p3.pdf"));

        // With no saved file, share downloads the page first; the progress dialog closes once that
        // fetch fails.
        activity.findViewById(R.id.rl_city_news_share_header).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(Ui.until(10000, () -> !progress.isShowing()));
        // Waits another 0.5 s on a condition that never holds, so a late toast or a late share
        // start would still be seen.
        Ui.until(500, () -> false);

        assertEquals("File Not Found...", ShadowToast.getTextOfLatestToast());
        // A failed download ends with the not-found toast and starts no share.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
