/*
 * Creates an interstitial ad with the ad unit id from Constant, loads it and shows it the moment
 * loading finishes. The ad lives in one static field, so each call replaces the ad from the
 * previous call.
 */
package com.braredex.Utilize;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsViewClass {
    private static InterstitialAd mInterstitialAd;
    public AdsViewClass(){
    }
    public static void loadInterstitialAds(Context contexts, Activity activity, final String url){
        mInterstitialAd = new InterstitialAd(contexts);
        mInterstitialAd.setAdUnitId(Constant.INTERSTITIAL_ID);
        // The listener is set before the request goes out, so the onAdLoaded callback that shows
        // the ad is already in place when loading completes.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
            @Override
            public void onAdClosed() {
            }
        });
        requestNewInterstitial(contexts);
    }
    private static void requestNewInterstitial(Context contexts) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
