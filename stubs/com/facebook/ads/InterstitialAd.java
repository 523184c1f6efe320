/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: a network
 * that has no ad to give. loadAd answers "No fill" through the listener, as the network does when
 * it has no ad.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    /**
     * The context and the placement id are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.noFill(this, adListener);
    }

    /** No ad is ever filled, so there is never one to show. */
    public void show() {
    }

    public void destroy() {
    }
}
