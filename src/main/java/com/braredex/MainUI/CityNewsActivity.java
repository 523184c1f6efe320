/*
 * Shows one city's newspaper pages in a swipeable pager, with a strip of numbered buttons below it
 * and left and right arrows beside it, and lets the user download or share the current page. The
 * pager, the arrows and the strip buttons all drive the shared field position. The pager's
 * page-change listener rebuilds the strip so that it highlights the new page. Download and share
 * both resolve the page URL to a fixed file on external storage through getDownloadFile, so they
 * reuse a file that already exists. Otherwise they fetch it with DownloadPDFFile, whose completion
 * may start the share when shareflag is set.
 */
package com.braredex.MainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.braredex.R;
import com.braredex.Utilize.Common;
import com.braredex.Utilize.Constant;
import com.braredex.Utilize.MyViewPager;
import com.braredex.adapter.PdfViewPagerAdapter;

import it.sephiroth.android.library.widget.HListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class CityNewsActivity extends Activity implements OnClickListener {
    private Context mContext;
    private Activity mActivity;

    private TextView tv_city_news_title,tv_city_news_count;
    private RelativeLayout rl_city_news_back_header, rl_city_news_share_header;
    private MyViewPager vp_city_news;
    private LinearLayout ll_city_news_left, ll_city_news_right, ll_city_news_download;
    private HListView hL_city_news;
    PdfViewPagerAdapter myPagerAdapter;

    String[] citypages;
    String[] cityUrls;
    /**
     * Raw comma-separated extras; they are kept whole because the pager adapter receives cityUrl
     * unsplit.
     */
    String cityPage = "";
    String cityUrl = "";
    /**
     * Index of the page on screen; every navigation path writes it, and download and share read
     * it.
     */
    int position = 0;
    private ProgressBar pb;

    private InterstitialAd interstitial;
    /**
     * Set only by a share request that must first download, so onPostExecute knows to share once
     * the file is saved.
     */
    private boolean shareflag = false;

    /**
     * Set by the share button so that onPause plays the forward animation while the chooser opens,
     * instead of the back animation.
     */
    private boolean flagEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        setContentView(R.layout.city_news_activity);
        mContext = this;
        mActivity = this;

        init();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequestI = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestI);

        // The extras as CityListviewAdapter puts them: the base URL, the page file names and the
        // page index.
        cityPage = getIntent().getStringExtra(Constant.JSON_KEY.CITYPAGE);
        cityUrl = getIntent().getStringExtra(Constant.JSON_KEY.CITYURL);
        position = getIntent().getIntExtra(Constant.position, 0);

        // A page's URL is citypages[0] followed by cityUrls[i], so the number of pages is
        // cityUrls.length.
        citypages = cityPage.split(",");
        cityUrls = cityUrl.split(",");

        hL_city_news.setHeaderDividersEnabled(true);
        hL_city_news.setFooterDividersEnabled(true);

        ll_city_news_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at the last page. setCurrentItem then fires onPageSelected, which rebuilds
                // the strip for the new page.
                if (position != cityUrls.length - 1) {
                    position++;
                    try {
                        vp_city_news.setCurrentItem(position);
                    } catch (Exception e) {
                        Log.v("", "Exception in advertise : " + e);
                    }
                }
            }
        });

        ll_city_news_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (position > 0) {
                    position--;
                    try {
                        vp_city_news.setCurrentItem(position);
                    } catch (Exception e) {
                        Log.v("", "Exception in advertise : " + e);
                    }
                }
            }
        });

        // Builds the strip before the pager exists, so the starting page is highlighted from the
        // first frame.
        reload(position);

        myPagerAdapter = new PdfViewPagerAdapter(CityNewsActivity.this, cityUrl, citypages);
        vp_city_news.setAdapter(myPagerAdapter);
        vp_city_news.setCurrentItem(position);

        vp_city_news.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
                // reload uses the pos argument, so it does not depend on position being updated
                // first.
                reload(pos);
                position = pos;
            }
        });

        rl_city_news_back_header.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {
            AdView adView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            Log.v("", "Exception in advertise : " + e);
        }
    }

    private void init() {
        tv_city_news_title = (TextView) findViewById(R.id.tv_city_news_title);
        tv_city_news_count = (TextView) findViewById(R.id.tv_city_news_count);
        rl_city_news_back_header = (RelativeLayout) findViewById(R.id.rl_city_news_back_header);
        rl_city_news_share_header = (RelativeLayout) findViewById(R.id.rl_city_news_share_header);
        vp_city_news = (MyViewPager) findViewById(R.id.vp_city_news);
        pb = (ProgressBar) findViewById(R.id.pb);

        ll_city_news_left = (LinearLayout) findViewById(R.id.ll_city_news_left);
        ll_city_news_right = (LinearLayout) findViewById(R.id.ll_city_news_right);
        ll_city_news_download = (LinearLayout) findViewById(R.id.ll_city_news_download);
        hL_city_news = (HListView) findViewById(R.id.hL_city_news);

        ll_city_news_download.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Same URL rule as in doInBackground, so the existence check and the saved file
                // refer to the same path.
                String imgurl = citypages[0] + cityUrls[position];

                if (!getDownloadFile(mActivity, imgurl).exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // On Honeycomb and later, the thread-pool executor lets this task run
                        // alongside other AsyncTasks instead of waiting in the default serial
                        // queue.
                        new DownloadPDFFile(pb).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(position));
                    } else {
                        new DownloadPDFFile(pb).execute(String.valueOf(position));
                    }
                } else {
                    Toast.makeText(mContext, "Already Download a file", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rl_city_news_share_header.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                flagEmail = true;
                String imgurl = citypages[0] + cityUrls[position];

                // If the file is not saved yet, the share is deferred: the download runs, and
                // onPostExecute calls shareImage when shareflag is true.
                if (!getDownloadFile(mActivity, imgurl).exists()) {
                    shareflag = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadPDFFile(pb).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(position));
                    } else {
                        new DownloadPDFFile(pb).execute(String.valueOf(position));
                    }

                } else {
                    shareflag = false;
                    shareImage(getDownloadFile(mActivity, imgurl).getAbsolutePath());
                }

            }
        });

    }

    private void shareImage(String path) {
        String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String finalemail = "Hello,\n\n\"ePaper for Gujarat\" is an easy way to read news and very handy.\n\nLet's take a look at the application available for Android.\n\nThank you.\n\n" + link;
        String subject = "ePaper for Gujarat";

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        Uri uri = Uri.parse("file://" + path);

        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.putExtra(Intent.EXTRA_TEXT, finalemail);

        startActivity(emailIntent);
    }

    /**
     * Maps a URL to the file name under a folder named after app_name at the root of external
     * storage, creating that folder if needed. For example, a URL ending "/ahd-page 3.pdf" gives
     * "ahd_page3.pdf": the space is removed and the hyphen becomes an underscore. These
     * replacements are applied to the whole joined path string.
     */
    public File getDownloadFile(Context ctx, String url) {
        File baseDir;

        String sdDir = Environment.getExternalStorageDirectory().toString();
        sdDir = sdDir.replaceAll(" ", "");
        baseDir = new File(sdDir, ctx.getString(R.string.app_name));
        // mkdir creates only this one level; the external storage root must already exist.
        if (!baseDir.exists())
            baseDir.mkdir();

        String lastUrlPart = Uri.parse(url).getLastPathSegment();

        String baseSavePath = baseDir.getAbsolutePath() + "/" + lastUrlPart;
        baseSavePath = baseSavePath.replaceAll(" ", "").replaceAll("-", "_");
        return new File(baseSavePath);
    }

    /**
     * Replaces the strip's adapter on every call. Each button shows its 1-based number, carries
     * its 0-based index as a tag, and is dark grey only when its index equals the position
     * argument.
     */
    private void reload(final int position) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityUrls) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.list_for_news_screen, parent,
                        false);

                TextView btn_list_news = (TextView) view.findViewById(R.id.btn_list_news);
                btn_list_news.setTag(pos);
                btn_list_news.setText("" + (pos + 1));
                if (pos == position) {
                    btn_list_news.setBackgroundResource(R.mipmap.darkgray);
                } else {
                    btn_list_news.setBackgroundResource(R.mipmap.bluebg);
                }

                // Taps go to the activity's onClick, which reads the tag back as the page index.
                btn_list_news.setOnClickListener(CityNewsActivity.this);

                return view;
            }
        };

        hL_city_news.setAdapter(adapter);
        // Scrolls the strip so that the selected button is not at its left edge. With 36 pages and
        // position 10, scrollPos is 10 - 3 = 7. With position 1, it is -2, which is clamped to 0.
        int scrollPos = position - cityUrls.length / 12;
        if (scrollPos < 0) {
            scrollPos = 0;
        }
        hL_city_news.setSelection(scrollPos);
    }

    /*************
     * Download the file from url then it will put the store location.
     **************/
    class DownloadPDFFile extends AsyncTask<String, Void, String> {
        /**
         * Kept on the task so that onPostExecute can locate the saved file again.
         */
        String imgurl = "";

        /**
         * The progress bar argument is ignored; progress is shown through Common's dialog in
         * onPreExecute.
         */
        DownloadPDFFile(ProgressBar pb) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Common.ProgressDialogShow(mContext, "Please wait...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // params[0] is the page index passed as a string by the download and share
                // handlers.
                imgurl = citypages[0] + cityUrls[Integer.parseInt(params[0])];

                URL url = new URL(imgurl);
                URLConnection ucon = url.openConnection();
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                // Grows from an initial capacity of 50 bytes. The whole file is read one byte at a
                // time into memory and then written in a single call.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                bis.close();
                FileOutputStream fos = new FileOutputStream(getDownloadFile(mActivity, imgurl));
                try {
                    fos.write(baf.toByteArray());
                } finally {
                    fos.close();
                }

            } catch (Exception e) {
                // The match is on the exception's text, so it covers a missing remote resource as
                // well as an output file that cannot be opened.
                if (e.toString().contains("java.io.FileNotFoundException")) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "File Not Found...", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                e.printStackTrace();
                // Returning null tells onPostExecute that nothing was saved.
                return null;
            }
            return imgurl;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Common.ProgressDialogDismiss();
            // null means doInBackground failed: nothing was saved, so nothing is reported or shared.
            if (result == null) {
                shareflag = false;
                return;
            }
            Toast.makeText(mContext, "Download success...", Toast.LENGTH_SHORT).show();

            // Reset before sharing so that a later plain download does not open the share chooser.
            if (shareflag) {
                shareflag = false;
                shareImage(getDownloadFile(mActivity, imgurl).getAbsolutePath());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // flagEmail is true only right after a share tap; it is cleared so that the next pause
        // plays the back animation again.
        if (flagEmail) {
            flagEmail = false;
            overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);

        } else {
            overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
        }

    }

    @Override
    public void onClick(View view) {
        // The tag was set to the button's index in reload; the page-change listener then rebuilds
        // the strip.
        position = Integer.parseInt(view.getTag().toString());
        vp_city_news.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shows the interstitial as this screen closes, but only if it finished loading; otherwise
        // nothing is shown.
        displayInterstitial();
    }

    // Invoke displayInterstitial() when you are ready to display an interstitial.
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
