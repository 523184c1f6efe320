/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: a network that
 * has no ad to give. No request leaves the device and no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped, so it is never called.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /** No ad is ever filled, so there is never one to show. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
