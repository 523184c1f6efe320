/*
 * Shows a city's newspapers as a swipeable pager of seven days, one CityListNewFragment per day.
 * Each page gets that day's dd-MM-yyyy date plus the city id and name from the launching intent,
 * and the pager opens on today. Swipes and the arrow buttons move between pages, and the
 * page-change listener keeps the date label and the arrow tints in step. The info button starts
 * Info for result 200; onActivityResult, onRestart, onResume and onPause then decide, through
 * skipAdOnReturn, hasRestarted and static SplashActivity flags, whether a full-screen ad is shown
 * on return. A background task checks stored download records against the network and builds the
 * list adapter from them.
 */
package com.braredex.MainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.braredex.Database.DatabaseHandler;
import com.braredex.R;
import com.braredex.SplashActivity;
import com.braredex.Utilize.Common;
import com.braredex.Utilize.Constant;
import com.braredex.adapter.CityListviewNewAdapter;
import com.braredex.classess.NewsPaperDownloadStatus;
import com.braredex.classess.Newspaperitem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CityListNewActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Read by loadDataAsync as the query keys for stored download records and passed on to
     * CityListviewNewAdapter; being static, they are shared by every instance of this activity.
     */
    public static String cityName;
    public static String catId;
    public static String cityId;
    public static String date;

    private Context mContext;
    private Activity mActivity;

    DatabaseHandler db;

    private ImageView rl_city_back_header,arrow_left,arrow_right,iv_city_info,iv_city_calender;
    private RecyclerView rv_city;
    private ProgressBar pb;

    CityListviewNewAdapter rcAdapter;
    Typeface typeFaceGujarati;
    private GridLayoutManager lLayout;

    ViewPager viewPager;
    ViewPagerAdapter adapter;
    private TextView tv_city_title,tv_city_date;

    /**
     * Filled in loadDataAsync from the database; the whole list, including trailing unavailable
     * entries, goes to the adapter along with their count.
     */
    ArrayList<NewsPaperDownloadStatus> itemvalList = new ArrayList<>();
    /**
     * Collects, in list order, the URLs of the entries kept after the trailing unavailable ones
     * are cut off.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    boolean skipAdOnReturn = false;
    // Set by onRestart; the return is handled in onResume, once onActivityResult has run.
    boolean hasRestarted = false;

    ArrayList<Newspaperitem> citnewsitemArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        setContentView(R.layout.city_list_activity);

        mContext = this;
        mActivity = this;

        db = new DatabaseHandler(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_city_date = (TextView)findViewById(R.id.tv_city_date);
        tv_city_title = (TextView)findViewById(R.id.tv_city_title);

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        arrow_left = (ImageView)findViewById(R.id.arrow_left);
        arrow_left.setOnClickListener(this);
        arrow_right = (ImageView)findViewById(R.id.arrow_right);
        arrow_right.setOnClickListener(this);

        rl_city_back_header = (ImageView) findViewById(R.id.rl_city_back_header);
        iv_city_info = (ImageView) findViewById(R.id.iv_city_info);
        iv_city_info.setOnClickListener(this);

        rl_city_back_header.setOnClickListener(this);

        Intent intent = getIntent();

        tv_city_title.setText(intent.getStringExtra("city_name"));
        tv_city_title.setTextColor(getResources().getColor(R.color.white));

        // One page per day, from six days ago up to today
        Fragment fm1;
        // Each bundle differs only in its day offset, and the same formatted date becomes the page
        // title; offset -6 lands at index 0 and offset 0 at index 6.
        Bundle bundle1 = new Bundle();
        bundle1.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", -6));
        bundle1.putString("cityId",intent.getStringExtra("city_id"));
        bundle1.putString("cityName", intent.getStringExtra("city_name"));
        fm1 = new CityListNewFragment();
        fm1.setArguments(bundle1);
        adapter.addFragment(fm1,Constant.getCalculatedDate("dd-MM-yyyy", -6));

        Bundle bundle2 = new Bundle();
        bundle2.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", -5));
        bundle2.putString("cityId",intent.getStringExtra("city_id"));
        bundle2.putString("cityName", intent.getStringExtra("city_name"));
        Fragment fm2 = new CityListNewFragment();
        fm2.setArguments(bundle2);
        adapter.addFragment(fm2,Constant.getCalculatedDate("dd-MM-yyyy", -5));

        Bundle bundle3 = new Bundle();
        bundle3.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", -4));
        bundle3.putString("cityId",intent.getStringExtra("city_id"));
        bundle3.putString("cityName", intent.getStringExtra("city_name"));
        Fragment fm3 = new CityListNewFragment();
        fm3.setArguments(bundle3);
        adapter.addFragment(fm3,Constant.getCalculatedDate("dd-MM-yyyy", -4));

        Bundle bundle4 = new Bundle();
        bundle4.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", -3));
        bundle4.putString("cityId",intent.getStringExtra("city_id"));
        bundle4.putString("cityName", intent.getStringExtra("city_name"));
        Fragment fm4 = new CityListNewFragment();
        fm4.setArguments(bundle4);
        adapter.addFragment(fm4,Constant.getCalculatedDate("dd-MM-yyyy", -3));

        Bundle bundle5 = new Bundle();
        bundle5.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", -2));
        bundle5.putString("cityId",intent.getStringExtra("city_id"));
        bundle5.putString("cityName", intent.getStringExtra("city_name"));
        Fragment fm5 = new CityListNewFragment();
        fm5.setArguments(bundle5);
        adapter.addFragment(fm5,Constant.getCalculatedDate("dd-MM-yyyy", -2));

        Bundle bundle6 = new Bundle();
        bundle6.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", -1));
        bundle6.putString("cityId",intent.getStringExtra("city_id"));
        bundle6.putString("cityName", intent.getStringExtra("city_name"));
        Fragment fm6 = new CityListNewFragment();
        fm6.setArguments(bundle6);
        adapter.addFragment(fm6,Constant.getCalculatedDate("dd-MM-yyyy", -1));

        Bundle bundle7 = new Bundle();
        bundle7.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", 0));
        bundle7.putString("cityId",intent.getStringExtra("city_id"));
        bundle7.putString("cityName", intent.getStringExtra("city_name"));
        Fragment fm7 = new CityListNewFragment();
        fm7.setArguments(bundle7);
        adapter.addFragment(fm7,Constant.getCalculatedDate("dd-MM-yyyy", 0));

        viewPager.setAdapter(adapter);

        // The page-change listener is added only after setCurrentItem(6), so today's label is set
        // by hand here; selecting page 6 fires no callback to set it.
        tv_city_date.setText(Constant.getCalculatedDate("dd-MM-yyyy", 0));
        tv_city_date.setTextColor(getResources().getColor(R.color.black));
        viewPager.setCurrentItem(6);
        // Keeps one page on each side of the current one alive, so a neighbouring day's fragment
        // is ready before a swipe reaches it.
        viewPager.setOffscreenPageLimit(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title is the date string stored by addFragment for this position, so the
                // label shows that page's day.
                String dateval = viewPager.getAdapter().getPageTitle(position).toString();
                tv_city_date.setText(dateval);

                // Index 6 is today, the last page, so the right arrow is dimmed there; index 0,
                // six days back, dims the left arrow.
                if (viewPager.getCurrentItem() != 6) {
                    arrow_right.setColorFilter(getResources().getColor(R.color.enable));
                } else {
                    arrow_right.setColorFilter(getResources().getColor(R.color.disable));
                }
                if (viewPager.getCurrentItem() != 0)
                {
                    arrow_left.setColorFilter(getResources().getColor(R.color.enable));
                }
                else
                {
                    arrow_left.setColorFilter(getResources().getColor(R.color.disable));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Any failure while finding or loading the banner is logged and dropped, so the screen
        // still opens without an ad.
        try {
            AdView mAdView =
                    (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("E690B9180B03771E6DBBFAB331F1DB6E")
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            mAdView.loadAd(adRequest);
        }
        catch (Exception e)
        {
            Log.v("","Exception in advertise : "+e);
        }
    }
    /**
     * Sends a HEAD request to the given URL and reports whether the server answered 200 or 301;
     * any exception, such as a malformed URL or a network failure, yields false. It blocks on the
     * network, so it is called from doInBackground rather than on the UI thread.
     */
    private boolean getCheckUrlStatus(String urlstr) {
        try{
            URL url= new URL(urlstr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(true);

            // setFollowRedirects is static and changes the default for every HttpURLConnection
            // created afterwards in the process, not just this one.
            HttpURLConnection.setFollowRedirects(true);
            connection.setRequestMethod("HEAD");
            int responseCode = connection.getResponseCode();
            connection.disconnect();
            Log.i("", "Status : " + responseCode);
            if(responseCode==HttpURLConnection.HTTP_OK || responseCode==HttpURLConnection.HTTP_MOVED_PERM)
            {
                return true;
            }
        }
        catch (Exception x){}
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        skipAdOnReturn = false;
        // Plays the reverse of the slide used in onCreate as this screen goes away.
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rl_city_back_header:
                onBackPressed();
                break;
            case R.id.iv_city_info:
                // Request code 200 is the one onActivityResult checks to recognise the return from
                // Info.
                Intent i=new Intent(this,Info.class);
                startActivityForResult(i,200);
                break;

            case R.id.arrow_left:
                // The bounds 0 and 6 match the seven pages. setCurrentItem fires onPageSelected,
                // which retints both arrows, and the opposite arrow is enabled here too, since
                // moving one way always leaves room to go back.
                if(viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    arrow_right.setColorFilter(getResources().getColor(R.color.enable));
                }
                break;

            case R.id.arrow_right:
                if(viewPager.getCurrentItem() < 6) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    arrow_left.setColorFilter(getResources().getColor(R.color.enable));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result 100 tells the activity that started this one that the user left by going back; it
        // is the same value this class expects from Info.
        setResult(100);
        finish();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Info onRestart", "Info onRestart");
        hasRestarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Info's result is delivered after onRestart and before onResume, so the ad is chosen
        // here, where skipAdOnReturn already holds it.
        if (!hasRestarted) {
            // A resume without a prior restart, such as the first one after onCreate, shows no ad.
            return;
        }
        // Cleared at once, so a later resume without another restart cannot show a second ad.
        hasRestarted = false;
        // isListNewsAd is a one-shot flag: when set, it is consumed and an ad is shown without
        // touching the other flags.
        if (SplashActivity.isListNewsAd) {
            SplashActivity.isListNewsAd = false;
            Common.ShowAdd(mContext);
        } else {
            // skipAdOnReturn is set only when returning from Info with result 100, and it is cleared in
            // onPause. So the full ad reset below is skipped once, for that single return.
            if (!skipAdOnReturn) {
                // Any restart that is not the marked return from Info, including coming back from
                // another app, sets all three SplashActivity ad flags and shows an ad.
                SplashActivity.isHomeAd = true;
                SplashActivity.isNewsAd = true;
                SplashActivity.isInfoAd = true;
                Common.ShowAdd(mContext);
            }
        }
    }

    /**
     * Background load of the stored download records for cityId and catId. onPreExecute and
     * onPostExecute run on the UI thread and toggle the progress bar around the query, and the
     * result string carries the count of trailing unavailable entries to the adapter.
     */
    class loadDataAsync extends AsyncTask<Void,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            itemvalList = db.getAllNewsPaperDownloadStatus(cityId, catId);
            Log.i("lenght", "" + itemvalList.size());
            int ncount = 0;

            // Count trailing entries that are neither downloaded nor reachable
            for (int i = itemvalList.size() - 1; i > 0; i--) {
                // Walks from the last entry backwards and stops at the first one that is either
                // marked downloaded or answers a HEAD request; the loop ends at index 1, so entry
                // 0 is never checked or counted. For five entries where entries 4 and 3 fail and
                // entry 2 is downloaded, ncount ends at 2.
                boolean downloaded = db.getDownloadStatus(itemvalList.get(i).getUrl());
                if (downloaded || getCheckUrlStatus(itemvalList.get(i).getUrl())) {
                    break;
                }
                ncount++;
            }
            // Every entry before the cut is marked downloaded and its URL collected; with five
            // entries and ncount 2, entries 0 to 2 are updated. An empty list skips both loops and
            // returns "0".
            for (int i = 0; i < itemvalList.size() - ncount; i++) {
                Log.i(i + "->", itemvalList.get(i).getUrl());
                db.updateDownloadStatus(itemvalList.get(i).getUrl(), "1");
                arrayList.add(itemvalList.get(i).getUrl());
            }
            return ""+ncount;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pb.setVisibility(View.GONE);

            // The adapter receives the full list, not just the kept entries, together with the
            // trailing count as a string.
            rcAdapter = new CityListviewNewAdapter(mActivity, mContext, itemvalList,result,catId,cityId,cityName,date);
            rv_city.setAdapter(rcAdapter);
        }
    }
    /**
     * Pager over fragments and titles added in matching order, so index n of both lists describes
     * the same day.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter{
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }


        @Override
        public int getCount() {
            // The count is fixed at seven, so exactly seven addFragment calls must happen before
            // setAdapter; with fewer, getItem or getPageTitle would fail on a missing index.
            return 7;
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from Info with result 100 is acted on. If isListNewsAd is set, onResume
        // takes that branch anyway, so the skip flag matters only when it is clear.
        if(requestCode==200 && resultCode==100) {
            if (!SplashActivity.isListNewsAd) {
                skipAdOnReturn = true;
            }
        }
    }
}
