/*
 * Shows a fixed HTML description of the app in a WebView, with a title in a font loaded from
 * assets, a banner ad, and a button that opens an email chooser. When the static
 * SplashActivity.isInfoAd flag is set at creation, a Timer fires every Common.second milliseconds.
 * Its first tick clears the flag and loads an interstitial that is shown as soon as it loads.
 * Going back returns result code 100. Returning to the screen re-arms the other screens' static ad
 * flags. onDestroy releases the ads and the timer.
 */
package com.braredex.MainUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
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
import com.braredex.Utilize.Common;

import java.util.Timer;
import java.util.TimerTask;

public class Info extends Activity {

    WebView webView;
    Typeface typeFaceGujarati;
    TextView title;
    RelativeLayout rl_info_back_header;
    ImageView iv_info_mail;

    AdView adView;
    /**
     * Created only by the timer task, so it stays null unless the isInfoAd path ran.
     */
    private InterstitialAd fbInterstitialAd;
    /**
     * Created only when isInfoAd is true in onCreate.
     */
    private Timer timer;
    private Context mContext;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);

        // The asset must exist; Typeface.createFromAsset throws when the font file cannot be
        // found.
        typeFaceGujarati = Typeface.createFromAsset(getAssets(), "shruti.ttf");

        mContext = this;

        rl_info_back_header = (RelativeLayout) findViewById(R.id.rl_info_back_header);
        iv_info_mail = (ImageView) findViewById(R.id.iv_info_mail);
        title = (TextView) findViewById(R.id.tv_pdf_title);
        webView = (WebView) findViewById(R.id.webview);
        // A transparent background lets the layout show behind the HTML text.
        webView.setBackgroundColor(Color.TRANSPARENT);

        title.setTypeface(typeFaceGujarati);
        title.setText(getResources().getString(R.string.info));

        // Static HTML in which each line is separated by <br>; editing the text here changes the
        // screen directly.
        String strInfo = "<html>We brought to you first ever largest read hindi news ePaper application." +
                "<br>This app will satisfy your daily thirst of reading hindi news. Its easy to read news on the move, anytime, anywhere." +
                "<br>This app covers e-paper news from cities of Rajasthan." +
                "<br><br>App Covers below Cities:" +
                "<br>-Jaipur,Jaipur Jila & Jaipur City" +
                "<br>-Jodhpur, Jodhpur jila & dbstar Jodhpur" +
                "<br>-Pali & Pali Bhaskar" +
                "<br>-Ajmer" +
                "<br>-Beawar" +
                "<br>-Kishangarh" +
                "<br>-Udaipur" +
                "<br>-Kota & Kota Jila" +
                "<br>-Ganganagar" +
                "<br>-Bhilwara" +
                "<br>-Shikar" +
                "<br>-Shekhawati" +
                "<br>-Alwar & Alwar Jila" +
                "<br>-Bikaner" +
                "<br>-Sawai Madhopur" +
                "<br>-Tonk" +
                "<br>-Dausa" +
                "<br>-Karauli" +
                "<br>-Balotra" +
                "<br>-Barmer" +
                "<br>-Jaisalmer" +
                "<br>-Nagore" +
                "<br>-Jalore" +
                "<br>-Sirohi & Sirohi Abu" +
                "<br>-Dungarpur" +
                "<br>-Rajsamand" +
                "<br>-Pratapgarh" +
                "<br>-Banswada & Banswada Jila" +
                "<br>-Baran" +
                "<br>-Bundi" +
                "<br>-Churu" +
                "<br>-Zalawad" +
                "<br>-Hanumangarh" +
                "<br>-Chittorgarh" +
                "<br>-Jhunjhunu" +
                "<br>-Dholpur" +
                "<br>-Bharatpur" +
                "<br>-Rasrang" +
                "<br>-Navrang & Navrang Bollywood" +
                "<br>-Madhurima" +
                "<br>-Baal Bhaskar" +
                "<br>-Young Bhaskar" +
                "<br><br>Features:" +
                "<br>-News from cities of Rajasthan in one app" +
                "<br>-Main News in Hindi" +
                "<br>-Ease of use" +
                "<br>-To the point" +
                "<br>-Easy-to-use navigation app" +
                "<br>-Share news with friends" +
                "<br>-Download ePaper page for future read" +
                "<br><br>Criticism??? Please write to us on support@mail.example." +
                "<br><br>Disclaimer:" +
                "<br><br>This application provides news from third party, which are not under the control of us. We have integrated user-friendly interface that will allow you to find various news within the application. All the intellectual property rights of the application are owned and retained by us. The content may vary and can be withdrawn from the app without any prior notice and no refund will be given for such instances. We do not offer any responsibility about the authenticity of the news information provided in the app. We reserve the right to modify the terms and conditions of this agreement at anytime and that the modifications will be effective with immediate effect upon uploading.</html>";

        webView.getSettings().setJavaScriptEnabled(true);
        // The HTML is loaded with an empty base URL and empty history URL, declared as UTF-8
        // text/html.
        webView.loadDataWithBaseURL("", strInfo, "text/html", "UTF-8", "");

        // Any exception while setting up the banner is logged and swallowed, so the screen still
        // opens without the ad.
        try {
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adMobView);

            // A banner 50 dp tall is added to the adMobView container before it loads.
            adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad failed to load
                    Toast.makeText(mContext, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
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

        rl_info_back_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so that result code 100 is set before finishing.
                onBackPressed();
            }
        });

        iv_info_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String body = "Hello,\nWe apologise for any errors or omissions that may have occurred during the development of this application.\n\n" +
                        "Kindly email us about any corrections, or suggestions.\n\n" +
                        "Thank you for your cooperation.\n\n";

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email.
                emailIntent.setType("message/rfc822");
                String aEmailList[] = {"support@mail.example"};
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support: ePaper for Rajasthan");
                // EXTRA_EMAIL takes an array of addresses, which is why a one-element array is
                // used.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
                emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(emailIntent, "Email:"));
            }
        });

        // The flag is static and shared with SplashActivity, so whether an interstitial runs
        // depends on state set outside this screen.
        if (SplashActivity.isInfoAd) {
            timer = new Timer();
            // The first run comes after Common.second ms and then repeats at the same period; only
            // a run that sees the flag still set does any work.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The flag is cleared on the timer thread before the UI work is posted, so
                    // later ticks skip the ad.
                    if (SplashActivity.isInfoAd) {
                        SplashActivity.isInfoAd = false;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Cancels the TimerTask so it stops firing after the first run
                                // that acts; onDestroy stops the Timer itself.
                                cancel();
                                // The interstitial is built and loaded on the main thread inside
                                // runOnUiThread.
                                fbInterstitialAd = new InterstitialAd(Info.this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                                fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {}

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {}

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                        Toast.makeText(Info.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // The interstitial is shown as soon as loading completes,
                                        // without waiting for any other user action.
                                        fbInterstitialAd.show();
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {}

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });

                                fbInterstitialAd.loadAd();
                            }
                        });
                    }
                }

            }, Common.second, Common.second);
        }
    }

    @Override
    public void onBackPressed() {
        // Callers that start this screen for a result receive 100 when the user leaves it.
        setResult(100);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Info onRestart", "Info onRestart");
        // Coming back to this screen re-enables the interstitial flags of the home, news and
        // news-list screens and then calls Common.ShowAdd.
        SplashActivity.isHomeAd = true;
        SplashActivity.isNewsAd = true;
        SplashActivity.isListNewsAd = true;
        Common.ShowAdd(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the slide-out animation to match the slide-in set in onCreate.
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    @Override
    protected void onDestroy() {
        // Each of these may be null: adView if banner setup threw first, fbInterstitialAd if the
        // timer never acted, and timer if isInfoAd was false at creation.
        if (adView != null) {
            adView.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
