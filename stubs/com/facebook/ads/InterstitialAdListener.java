/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: a network
 * that has no ad to give. loadAd answers "No fill" through the listener, as the network does when
 * it has no ad.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
