/*
 * Looks up and holds the child views of one city_list_item row, so the RecyclerView adapters can
 * bind a page without repeated findViewById calls.
 */
package com.braredex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braredex.R;

public class CityListviewHolder extends RecyclerView.ViewHolder {

    /**
     * Fields are public so the adapters in this package can set them directly.
     */
    public TextView tv_citylistview_pages;
    public TextView tv_citylistview_pages_not_found;
    public ImageView iv_citylistview;
    public LinearLayout ll_citylistview;
    public RelativeLayout rr_citylistview_main;
    /**
     * The progress bar and the not-found label are toggled by the image loading callbacks in
     * CityListviewNewAdapter.
     */
    public ProgressBar pb;

    public CityListviewHolder(View itemView) {
        super(itemView);

        // Find all views ids
        tv_citylistview_pages = (TextView) itemView.findViewById(R.id.tv_citylistview_pages);
        tv_citylistview_pages_not_found = (TextView) itemView.findViewById(R.id.tv_citylistview_pages_not_found);
        iv_citylistview = (ImageView) itemView.findViewById(R.id.iv_citylistview);
        ll_citylistview=(LinearLayout)itemView.findViewById(R.id.ll_citylistview);
        rr_citylistview_main=(RelativeLayout)itemView.findViewById(R.id.rr_citylistview_main);
        pb=(ProgressBar) itemView.findViewById(R.id.pb);
    }

}
