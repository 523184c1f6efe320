/*
 * Runs the home screen: a pager of seven HomeFragments, one for each of the last six days and
 * today, with a date label and arrows that step between pages. It also hosts a Facebook banner and
 * a Facebook interstitial started by a timer. When the user comes back from another screen, it may
 * show an ad through Common. These ad decisions rest on static flags in SplashActivity and on two
 * fields, set in order: onPause clears skipAdOnReturn, onActivityResult may set it, onRestart sets
 * hasRestarted, and onResume consumes both.
 */
package com.braredex.MainUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.braredex.R;
import com.braredex.SplashActivity;
import com.braredex.Utilize.AppRater;
import com.braredex.Utilize.Common;
import com.braredex.Utilize.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends AppCompatActivity implements OnClickListener {

    ViewPager viewPager;
    ViewPagerAdapter adapter;
    TextView date;
    ImageView back, iv_city_info, arrow_left, arrow_right;
    TextView tv_home_title;
    AdView adView;
    private Context mContext;
    // Set when Info returns with code 100, so the next return skips the ad once
    boolean skipAdOnReturn = false;
    // Set by onRestart; the return is handled in onResume, once onActivityResult has run.
    boolean hasRestarted = false;
    private Timer timer;
    private InterstitialAd fbInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainview);
        mContext = this;

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        date = (TextView) findViewById(R.id.date);
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setTextColor(getResources().getColor(R.color.white));

        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        arrow_left = (ImageView) findViewById(R.id.arrow_left);
        arrow_left.setOnClickListener(this);

        arrow_right = (ImageView) findViewById(R.id.arrow_right);
        arrow_right.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.back);
        back.setVisibility(View.GONE);
        iv_city_info = (ImageView) findViewById(R.id.iv_city_info);
        iv_city_info.setOnClickListener(this);

        // Each fragment gets its date in dd-MM-yyyy as the "date" argument, and the same string as
        // its page title. Offset -6 is index 0 and today is index 6.
        Bundle bundle = new Bundle();
        bundle.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", -6));
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, Constant.getCalculatedDate("dd-MM-yyyy", -6));
        bundle = new Bundle();
        bundle.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", -5));
        fragment = new HomeFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, Constant.getCalculatedDate("dd-MM-yyyy", -5));
        bundle = new Bundle();
        bundle.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", -4));
        fragment = new HomeFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, Constant.getCalculatedDate("dd-MM-yyyy", -4));
        bundle = new Bundle();
        bundle.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", -3));
        fragment = new HomeFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, Constant.getCalculatedDate("dd-MM-yyyy", -3));
        bundle = new Bundle();
        bundle.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", -2));
        fragment = new HomeFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, Constant.getCalculatedDate("dd-MM-yyyy", -2));
        bundle = new Bundle();
        bundle.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", -1));
        fragment = new HomeFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, Constant.getCalculatedDate("dd-MM-yyyy", -1));
        bundle = new Bundle();
        bundle.putString("date", Constant.getCalculatedDate("dd-MM-yyyy", 0));
        fragment = new HomeFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, Constant.getCalculatedDate("dd-MM-yyyy", 0));

        // Exactly seven fragments must be added before this, because the adapter reports a fixed
        // count of 7.
        viewPager.setAdapter(adapter);

        date.setText(Constant.getCalculatedDate("dd-MM-yyyy", 0));
        // Opens on today. The listener is added afterwards, so it is not called for this first
        // selection.
        viewPager.setCurrentItem(6);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CharSequence dateval = viewPager.getAdapter().getPageTitle(position);
                date.setText(dateval);

                // The right arrow is greyed out on today, page 6; the left arrow is greyed out on
                // the oldest day, page 0.
                if (viewPager.getCurrentItem() != 6) {
                    arrow_right.setColorFilter(getResources().getColor(R.color.enable));
                } else {
                    arrow_right.setColorFilter(getResources().getColor(R.color.disable));
                }
                if (viewPager.getCurrentItem() != 0) {
                    arrow_left.setColorFilter(getResources().getColor(R.color.enable));
                } else {
                    arrow_left.setColorFilter(getResources().getColor(R.color.disable));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HomeActivity.this.finish();
            }
        });


        try {
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adMobView);

            // A 50dp-high Facebook banner added to the adMobView container. A load error is shown
            // as a long toast, and any exception during setup is only logged.
            adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);

            adView.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {
                    // Ad error callback
                    Toast.makeText(mContext, "Error: " + error.getErrorMessage(), Toast.LENGTH_LONG)
                            .show();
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
            adView.loadAd();
        } catch (Exception e) {
            Log.v("", "Exception in advertise : " + e);
        }

        // The timer starts only if the home ad is pending when the screen is created.
        if (SplashActivity.isHomeAd) {
            timer = new Timer();
            // Checks the home ad flag periodically and loads and shows the interstitial once
            TimerTask homeAdTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (SplashActivity.isHomeAd) {
                        // The flag is cleared on the timer thread before posting, so later ticks
                        // find it false and post nothing more.
                        SplashActivity.isHomeAd = false;
                        HomeActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // This is the TimerTask's cancel, so no further ticks run; the
                                // Timer thread itself is stopped in onDestroy.
                                cancel();

                                fbInterstitialAd = new InterstitialAd(mContext, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                                // Set listeners for the Interstitial Ad
                                fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial displayed callback
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Interstitial dismissed callback
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                        Toast.makeText(HomeActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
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

                                // Loading is asynchronous; onAdLoaded shows the ad as soon as it
                                // arrives.
                                fbInterstitialAd.loadAd();
                            }
                        });
                    }
                }
            };
            // First check after Common.second, then repeated every Common.second, until the task
            // cancels itself or onDestroy stops the timer.
            timer.scheduleAtFixedRate(homeAdTimerTask, Common.second, Common.second);
        }

        // Called on every creation of this screen.
        AppRater.app_launched(mContext);
    }

    /**
     * Keeps fragments and their titles in two parallel lists filled by addFragment, in page order.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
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
            // Fixed at 7 rather than the list size, so getItem and getPageTitle assume seven
            // entries have been added.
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
    public void onClick(View view) {
        switch (view.getId()) {

            // Request code 200 is the one onActivityResult checks.
            case R.id.iv_city_info:
                Intent infoIntent = new Intent(HomeActivity.this, Info.class);
                startActivityForResult(infoIntent, 200);
                break;

            case R.id.arrow_left:
                // Moves within 0..6 and re-enables the opposite arrow. The page listener then
                // updates the date and the arrow colours for the new page.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    arrow_right.setColorFilter(getResources().getColor(R.color.enable));
                }
                break;
            case R.id.arrow_right:
                if (viewPager.getCurrentItem() < 6) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    arrow_left.setColorFilter(getResources().getColor(R.color.enable));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Home onRestart", "Home onRestart");
        // Only set here, so onResume shows no ad on the first launch, which comes through onCreate
        // and onStart.
        hasRestarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A returning screen's result is delivered after onRestart and before onResume, so the ad
        // is chosen here, where skipAdOnReturn already holds it.
        if (!hasRestarted) {
            return;
        }
        hasRestarted = false;
        // A pending home ad takes precedence: it is shown once and its flag is cleared, and the
        // other screens' flags are not touched.
        if (SplashActivity.isHomeAd) {
            SplashActivity.isHomeAd = false;
            Common.ShowAdd(mContext);
        } else {
            // skipAdOnReturn is true only when Info returned with code 100; then the ad is skipped once
            // and the other screens' ad flags are left as they were.
            if (!skipAdOnReturn) {
                Common.ShowAdd(mContext);
                // After a home-screen ad, the other screens' ad flags are switched on again.
                SplashActivity.isListNewsAd = true;
                SplashActivity.isInfoAd = true;
                SplashActivity.isNewsAd = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here ensures that a skip recorded for one return from Info never carries over
        // to a later return.
        skipAdOnReturn = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result of 100 from Info qualifies. A pending home ad is not skipped, because
        // onResume handles that case first.
        if (requestCode == 200 && resultCode == 100) {
            if (!SplashActivity.isHomeAd) {
                skipAdOnReturn = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each resource is checked for null because the banner is built inside a try block and the
        // interstitial and timer are created only when the home ad was pending.
        if (adView != null) {
            adView.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        if (timer != null) {
            // Stops the timer's background thread; cancelling the task alone leaves the thread
            // running.
            timer.cancel();
        }
        super.onDestroy();
    }
}
