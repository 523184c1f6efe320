/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: a network
 * that has no ad to give. loadAd answers "No fill" through the listener, as the network does when
 * it has no ad.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    private final String errorMessage;

    /**
     * Unlike the SDK's AdError, this one carries no error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Tells the listener, on the main thread, that the network had no ad for this request. */
    static void noFill(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, new AdError("No fill"));
                }
            }
        });
    }
}
