/*
 * Splits the page list into full URLs and builds one download-status item per URL, with only its
 * URL set, then passes both to the superclass. Static helpers compute these values because nothing
 * can run before the super call. The private constructor lets the URL array be built once and used
 * for both arguments.
 */
package com.braredex.adapter;

import android.app.Activity;

import com.braredex.classess.NewsPaperDownloadStatus;

import java.util.ArrayList;

/**
 * PdfViewNewPagerAdapter for a paper given as page file names: each comma-separated entry of
 * cityUrl is one page, at citypages[0] + entry.
 */
public class PdfViewPagerAdapter extends PdfViewNewPagerAdapter {

    public PdfViewPagerAdapter(Activity ctx, String cityUrl, String[] citypages) {
        // Only citypages[0] is used, and an empty array throws. Example: cityUrl "a.pdf,b.pdf"
        // with base "X/" gives X/a.pdf and X/b.pdf.
        this(ctx, pageUrls(cityUrl, citypages[0]));
    }

    private PdfViewPagerAdapter(Activity ctx, String[] pageUrls) {
        super(ctx, pageUrls, items(pageUrls));
    }

    private static String[] pageUrls(String cityUrl, String baseUrl) {
        // split drops trailing empty strings, so a trailing comma adds no page. An empty cityUrl
        // still gives one entry, which is the bare base URL.
        String[] names = cityUrl.split(",");
        String[] pageUrls = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            pageUrls[i] = baseUrl + names[i];
        }
        return pageUrls;
    }

    private static ArrayList<NewsPaperDownloadStatus> items(String[] pageUrls) {
        ArrayList<NewsPaperDownloadStatus> items = new ArrayList<>();
        for (String pageUrl : pageUrls) {
            NewsPaperDownloadStatus item = new NewsPaperDownloadStatus();
            item.setUrl(pageUrl);
            items.add(item);
        }
        return items;
    }
}
