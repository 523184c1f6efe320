/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: a network
 * that has no ad to give. loadAd answers "No fill" through the listener, as the network does when
 * it has no ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner. */
public class AdView extends View implements Ad {
    private AdListener adListener;

    /**
     * The placement id and the size are ignored.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** With no ad to show, the banner takes the width it is given and no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.noFill(this, adListener);
    }

    public void destroy() {
    }
}
