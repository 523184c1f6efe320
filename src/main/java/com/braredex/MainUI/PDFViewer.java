/*
 * Shows one city's newspaper pages for a category and date in a swipeable pager, with a numbered
 * horizontal page strip, arrow buttons and per-page download and share. onCreate reads the intent
 * extras, wires the views through init, starts a banner and an optional timed interstitial ad,
 * then runs loadDataAsync. That task reads the page list from the database, drops unreachable
 * trailing pages and builds citypages, and its onPostExecute fills the pager and the strip. The
 * field position is shared by arrows, strip taps and swipes, and it indexes both citypages and
 * itemvalList. DownloadPDFFile saves one page to the path from getFilePath and shares it
 * afterwards when shareflag was set.
 */
package com.braredex.MainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFCore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.braredex.Database.DatabaseHandler;
import com.braredex.R;
import com.braredex.SplashActivity;
import com.braredex.Utilize.Common;
import com.braredex.Utilize.MyViewPager;
import com.braredex.adapter.PdfViewNewPagerAdapter;
import com.braredex.classess.NewsPaperDownloadStatus;

import it.sephiroth.android.library.widget.HListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;

public class PDFViewer extends AppCompatActivity implements View.OnClickListener {

    // For Ads
    AdView adView;
    private InterstitialAd fbInterstitialAd;

    public static String countArray;
    /**
     * Filled from the launching intent in onCreate; date and cityName also become folder names in
     * getFilePath.
     */
    public static String catId, cityId, cityName, date;
    private Context context;
    private Activity mActivity;
    ImageView iv_city_share;
    RelativeLayout rl_pdf_back_header;
    TextView tv_pdf_title;
    TextView tv_pdf_count;
    ProgressBar progressBar;
    /**
     * Set by the share button so that onPause plays the forward slide pair once instead of the
     * backward one.
     */
    private boolean flagEmail = false;

    MyViewPager viewPager;
    HListView listView;
    private ImageView lefticon, righticon;
    PdfViewNewPagerAdapter myPagerAdapter;
    DatabaseHandler db;
    /**
     * onBackPressed finishes the activity only while this is 0.
     */
    int loading = 0;

    private LinearLayout ll_pdf_download;

    /**
     * Replaced wholesale in loadDataAsync.doInBackground; until then it is empty, which the
     * download and share handlers check before indexing it.
     */
    ArrayList<NewsPaperDownloadStatus> itemvalList = new ArrayList<>();

    private boolean flagBottomLayout = true;
    private int scrollX = 0;
    private int scrollY = 0;
    /**
     * Current page index, starting from the "position" extra; it indexes both citypages and
     * itemvalList, which share order for the kept pages.
     */
    int position = 0;

    /**
     * URLs of the pages kept by loadDataAsync, in database order; it stays null until that task
     * has run.
     */
    String[] citypages;
    private ArrayList<String> arrayList = new ArrayList<>();

    private String mFilePath;
    private MuPDFCore core;
    NewsPaperDownloadStatus newsPaperDownloadStatus;
    private ArrayList<String> arrayListSeekBar = new ArrayList<>();
    /**
     * Set when a share must wait for a download; DownloadPDFFile.onPostExecute clears it and
     * shares the saved file.
     */
    private boolean shareflag = false;
    /**
     * Fires the interstitial check; it is cancelled in onDestroy so the timer thread does not
     * outlive the activity.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer);
        this.db = new DatabaseHandler(this);
        context = this;
        mActivity = this;

        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);

        System.gc();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The caller must pass "position" as a decimal string; a missing or non-numeric value
        // makes parseInt throw here and the activity fails to start.
        Intent intent = getIntent();
        countArray = intent.getStringExtra("countArray");
        catId = intent.getStringExtra("cat_id");
        cityId = intent.getStringExtra("city_id");
        cityName = intent.getStringExtra("city_name");
        date = intent.getStringExtra("date");
        position = Integer.parseInt(intent.getStringExtra("position"));


        // init must run before the listeners below, since it assigns righticon, lefticon and
        // viewPager.
        init();

        righticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last page, so position stays within 0 to citypages.length - 1;
                // citypages is null until loadDataAsync has built it.
                if (citypages != null && position != citypages.length - 1) {
                    position++;
                    try {
                        viewPager.setCurrentItem(position);
                    } catch (Exception e) {
                        Log.v("", "Exception in advertise : " + e);
                    }
                }
            }
        });

        lefticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at page 0, so the index never goes negative.
                if (position > 0) {
                    position--;
                    try {
                        viewPager.setCurrentItem(position);
                    } catch (Exception e) {
                        Log.v("", "Exception in advertise : " + e);
                    }
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // reload receives the new index as its argument, so it highlights the right strip
            // button even though position is only updated on the next line.
            @Override
            public void onPageSelected(int pos) {
                reload(pos);
                position = pos;
                tv_pdf_title.setText("Page - " + (position + 1) + " of " + citypages.length);
                tv_pdf_count.setText("[" + (position + 1) + "/" + citypages.length + "]");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Banner setup is wrapped so that a missing container or ad failure only logs, and the
        // viewer still loads.
        try {
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adMobView);

            adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Set an ad listener to get notified when an ad has loaded, fails to load or clicked
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Toast.makeText(PDFViewer.this.context, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // Request an ad
            adView.loadAd();
        } catch (Exception e) {
            Log.v("", "Exception in advertise : " + e);
        }

        // The shared flag is checked once here and again on each tick; the first tick that finds
        // it set clears it, so one interstitial is requested per set flag.
        if (SplashActivity.isNewsAd) {
            timer = new Timer();
            // Common.second is used both as the first delay and as the period between ticks.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (SplashActivity.isNewsAd) {
                        SplashActivity.isNewsAd = false;
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // This calls the enclosing TimerTask's cancel, which stops further
                                // ticks. Runnable has no cancel of its own. The Timer thread is
                                // stopped in onDestroy.
                                cancel();

                                fbInterstitialAd = new InterstitialAd(context, "YOUR_INTERSTITIAL_PLACEMENT_ID");
                                fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial ad displayed callback
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Interstitial dismissed callback
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                        Toast.makeText(PDFViewer.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Show the ad when it's loaded
                                        fbInterstitialAd.show();
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // Ad clicked callback
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        // Ad impression logged callback
                                    }
                                });
                                fbInterstitialAd.loadAd();
                            }
                        });
                    }
                }
            }, Common.second, Common.second);
        }

        // Runs last so that the views and listeners above exist before onPostExecute fills the
        // pager and the strip.
        new loadDataAsync().execute();

    }

    /**
     * Binds the layout views and sets the back, download and share click handlers; onCreate calls
     * it before using any of these fields.
     */
    public void init() {
        tv_pdf_count = (TextView) findViewById(R.id.tv_pdf_count);
        tv_pdf_title = (TextView) findViewById(R.id.tv_pdf_title);
        tv_pdf_title.setTextColor(getResources().getColor(R.color.white));
        tv_pdf_title.setText(cityName);

        viewPager = (MyViewPager) findViewById(R.id.vp_pdf);
        lefticon = (ImageView) findViewById(R.id.lefticon);
        righticon = (ImageView) findViewById(R.id.righticon);
        listView = (HListView) findViewById(R.id.hListView1);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(true);

        rl_pdf_back_header = (RelativeLayout) findViewById(R.id.rl_pdf_back_header);
        rl_pdf_back_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PDFViewer.this.onBackPressed();
            }
        });

        iv_city_share = (ImageView) findViewById(R.id.iv_city_share);

        ll_pdf_download = (LinearLayout) findViewById(R.id.ll_pdf_download);
        ll_pdf_download.setOnClickListener(new View.OnClickListener() {

            String imgurl = "";

            // Downloads the current page unless its file already exists at getFilePath; on
            // HONEYCOMB and later the task runs on the thread pool so it is not queued behind
            // other AsyncTasks on the serial executor.
            @Override
            public void onClick(View v) {
                // position indexes itemvalList, which is the full database list in the same order
                // as citypages once loadDataAsync has read it, and empty before.
                if (position >= itemvalList.size()) {
                    return;
                }
                imgurl = itemvalList.get(position).getUrl();
                File fin = getFilePath(mActivity, imgurl);
                if (!fin.exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadPDFFile(progressBar).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                String.valueOf(position));
                    } else {
                        new DownloadPDFFile(progressBar).execute(String.valueOf(position));
                    }
                } else {
                    Toast.makeText(context, "Already Download a file", Toast.LENGTH_SHORT).show();
                }
            }
        });

        iv_city_share.setOnClickListener(new View.OnClickListener() {

            String imgurl = "";

            // Shares the saved file of the current page at once if it exists; otherwise it sets
            // shareflag and starts a download, and DownloadPDFFile.onPostExecute performs the
            // share when it finishes.
            @Override
            public void onClick(View v) {
                if (position >= itemvalList.size()) {
                    return;
                }
                flagEmail = true;
                imgurl = itemvalList.get(position).getUrl();
                File fin = getFilePath(mActivity, imgurl);

                if (!fin.exists()) {
                    shareflag = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadPDFFile(progressBar).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                String.valueOf(position));
                    } else {
                        new DownloadPDFFile(progressBar).execute(String.valueOf(position));
                    }
                } else {
                    shareflag = false;
                    shareImage(getFilePath(mActivity, imgurl).getAbsolutePath());
                }
            }
        });
    }

    /**
     * Builds the page list in the background, then sets up the pager and the strip on the UI
     * thread.
     */
    class loadDataAsync extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            itemvalList = db.getAllNewsPaperDownloadStatus(cityId, catId);
            Log.i("lenght", "" + itemvalList.size());

            // Sets a permissive StrictMode thread policy for the thread running this task before
            // the blocking HEAD requests below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            int count = 0;

            // Count trailing pages that are neither downloaded nor reachable online
            for (int i = itemvalList.size() - 1; i > 0; i--) {
                if (!db.getDownloadStatus(itemvalList.get(i).getUrl()) && !getCheckUrlStatus(itemvalList.get(i).getUrl())) {
                    count++;
                    continue;
                } else {
                    break;
                }
            }

            // Each kept page is marked downloaded with status "1" in the database, and its URL is
            // appended to arrayList in order.
            for (int i = 0; i < itemvalList.size() - count; i++) {
                Log.i(i + "->", itemvalList.get(i).getUrl());
                db.updateDownloadStatus(itemvalList.get(i).getUrl(), "1");
                arrayList.add(itemvalList.get(i).getUrl());
            }

            // arrayList is copied into citypages, and arrayListSeekBar gets the matching index
            // strings "0", "1" and so on.
            citypages = new String[arrayList.size()];

            for (int i = 0; i < arrayList.size(); i++) {
                Log.i(i + "->", arrayList.get(i));
                citypages[i] = arrayList.get(i);
                arrayListSeekBar.add(String.valueOf(i));

            }


            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // The title first shows page 1; reload on the next line overwrites it with the
            // requested position.
            tv_pdf_title.setText("Page - 1 of " + citypages.length);
            tv_pdf_count.setText("[1/" + citypages.length + "]");
            reload(position);
            // The adapter receives the full itemvalList alongside citypages, which may be shorter
            // if trailing pages were dropped.
            myPagerAdapter = new PdfViewNewPagerAdapter(PDFViewer.this, citypages, itemvalList);
            viewPager.setAdapter(myPagerAdapter);
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Returns true only for a HEAD response of 200 or 301; any other status, a malformed URL or a
     * network exception gives false. Redirect following is also switched on globally through the
     * static setter.
     */
    private boolean getCheckUrlStatus(String urlstr) {
        try {
            URL url = new URL(urlstr);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setInstanceFollowRedirects(true);
            HttpURLConnection.setFollowRedirects(true);
            con.setRequestMethod("HEAD");
            int stat = con.getResponseCode();
            con.disconnect();
            Log.i("", "Status : " + stat);
            if (stat == HttpURLConnection.HTTP_OK || stat == HttpURLConnection.HTTP_MOVED_PERM) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }


    /**
     * Rebuilds the numbered page strip with the given page highlighted and scrolls it so that page
     * is near the start.
     */
    private void reload(int position) {

        tv_pdf_title.setText("Page - " + (position + 1) + " of " + citypages.length);
        tv_pdf_count.setText("[" + (position + 1) + "/" + citypages.length + "]");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, citypages) {
            // Inflates a fresh row for every call without reusing convertView; the tag holds the
            // page index that PDFViewer.onClick reads back.
            @Override
            public View getView(final int pos, View convertView,
                                ViewGroup parent) {
                View view = ((Activity) context).getLayoutInflater().inflate(
                        R.layout.list_for_news_screen, parent, false);

                TextView btn_list_news = (TextView) view.findViewById(R.id.btn_list_news);
                btn_list_news.setTag(pos);
                btn_list_news.setText("" + (pos + 1));
                btn_list_news.setTextColor(getContext().getResources().getColor(R.color.white));

                // The parameter position, not the field, decides which button gets the dark
                // background.
                if (pos == position) {
                    btn_list_news.setBackgroundResource(R.mipmap.darkgray);
                } else {
                    btn_list_news.setBackgroundResource(R.mipmap.bluebg);
                }

                btn_list_news.setOnClickListener(PDFViewer.this);

                return view;
            }
        };
        listView.setAdapter(adapter);
        // Scrolls back by one twelfth of the page count so the highlighted number is not at the
        // very edge. Example: with 24 pages and position 5, pos = 5 - 2 = 3; with position 1, pos
        // = -1 and is clamped to 0.
        int pos = position - citypages.length / 12;
        if (pos < 0) {
            pos = 0;
        }

        listView.setSelection(pos);
    }

    private void shareImage(String filelocation) {

        String msg = "Hello,\n\n\"ePaper for Rajasthan\" is an easy way to read news and very handy.\n" + "\n" + "Let's take a look at the application available for Android.\n" + "\n" + "Thank you.\n" + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ePaper for Rajasthan");
        Uri myUri = Uri.parse("file://" + filelocation);
        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
        startActivity(emailIntent);
    }

    /**
     * Stores the name after the last slash in mFilePath, so "/a/b/c.pdf" gives "c.pdf", or the
     * whole path when there is no slash, then opens the file with MuPDFCore. It returns null if
     * opening throws.
     */
    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        mFilePath = lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1);
        try {
            core = new MuPDFCore(this, path);
        } catch (Exception e) {
            Log.e("", e.getMessage());
            return null;
        }
        return core;
    }


    /**
     * Builds external storage / app name / date / cityName / last URL path segment, creating each
     * missing folder in turn. mkdir makes one level only, so the parent must be created first.
     * Only the storage root and app folder are lowercased; date and cityName keep their case.
     */
    public File getFilePath(final Context context, String imgurl) {

        String resultPath = Environment.getExternalStorageDirectory().toString();
        resultPath = resultPath.toLowerCase();
        File folder = new File(resultPath, context.getString(R.string.app_name).toLowerCase());
        resultPath = folder.getAbsolutePath().toLowerCase();
        File f1 = new File(resultPath);
        if (!f1.exists()) {
            f1.mkdir();
        }
        resultPath = folder.getAbsolutePath() + "/" + date;
        f1 = new File(resultPath);
        if (!f1.exists()) {
            f1.mkdir();
        }
        resultPath = resultPath + "/" + cityName;
        f1 = new File(resultPath);
        if (!f1.exists()) {
            f1.mkdir();
        }

        // Only the file name is created as a File object here; the file itself is written by
        // DownloadPDFFile.
        resultPath = resultPath + "/" + Uri.parse(imgurl).getLastPathSegment();

        Log.i("filename", resultPath);
        return new File(resultPath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After a share the forward slide pair is used once and the flag is reset; any other pause
        // uses the backward pair.
        if (flagEmail) {
            flagEmail = false;
            overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        } else {
            overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // While loading is not 0, back presses are ignored; otherwise the activity finishes with
        // result code 100.
        if (loading == 0) {
            setResult(100);
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Info onRestart", "Info onRestart");
        // Sets the shared ad flags to true before calling Common.ShowAdd.
        SplashActivity.isHomeAd = true;
        SplashActivity.isListNewsAd = true;
        SplashActivity.isInfoAd = true;
        Common.ShowAdd(context);
    }

    /**
     * Handles taps on strip buttons, whose tags hold their page index as set in reload;
     * onPageSelected then updates the titles and the strip.
     */
    @Override
    public void onClick(View v) {
        position = Integer.parseInt(v.getTag().toString());
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        // Releases both ad views and stops the timer thread before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        if (fbInterstitialAd!=null)
        {
            fbInterstitialAd.destroy();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Downloads one page, given its index into itemvalList as a string, to the file from
     * getFilePath.
     */
    class DownloadPDFFile extends AsyncTask<String, Void, String> {

        String imgurl = "";
        ProgressBar progressBar;

        DownloadPDFFile(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                imgurl = itemvalList.get(Integer.parseInt(params[0])).getUrl();
                Log.e("imgurl", " " + imgurl);
                URL url = new URL(imgurl);

                HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                // The whole response is read into memory one byte at a time, and the file is
                // written only after the stream ends, so a read failure leaves no file on disk.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                bis.close();

                File f = getFilePath(mActivity, imgurl);
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    fos.write(baf.toByteArray());
                } finally {
                    fos.close();
                }

            } catch (Exception e) {
                // The failure is reported on the UI thread because doInBackground runs off it.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(context, "File Not Found...", Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
                return null;
            }
            // The index is returned on success; null tells onPostExecute that the download failed.
            return params[0];
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed download was reported above, so the page is neither marked nor shared.
            if (result == null) {
                shareflag = false;
                return;
            }

            // On success the page is marked downloaded with status "1" both in the database and in
            // the in-memory entry, so later checks agree.
            db.updateDownloadStatus(itemvalList.get(Integer.parseInt(result)).getUrl(), "1");
            itemvalList.get(Integer.parseInt(result)).setStatus("1");

            progressBar.setVisibility(View.GONE);

            Toast.makeText(context, "Download success...", Toast.LENGTH_SHORT).show();

            // shareflag is cleared before sharing so that a later plain download does not also
            // share.
            if (shareflag) {
                shareflag = false;
                shareImage(getFilePath(mActivity, imgurl).getAbsolutePath());
            }
        }
    }
}
