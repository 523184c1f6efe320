/*
 * Stand-in for MuPDF's MuPDFReaderView, the native renderer's page view, which no package registry
 * serves. It lays out the adapter's page views one under another and draws no PDF content.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class MuPDFReaderView extends LinearLayout {
    /** True while a page is zoomed; MyViewPager then lets the page scroll before the pager. */
    public static boolean flagZoom = false;

    public MuPDFReaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        // Builds every page view at once, where MuPDF's reader makes them as pages come into view.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        onMoveToChild(0);
    }

    protected void onMoveToChild(int i) {
    }
}
