/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: a network that
 * has no ad to give. No request leaves the device and no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
