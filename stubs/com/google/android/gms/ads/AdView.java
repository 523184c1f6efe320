/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: a network that
 * has no ad to give. No request leaves the device and no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner slot in a layout. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With no ad to show, the banner takes the width it is given and no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /**
     * Requests nothing, and no listener is ever told of a result.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
