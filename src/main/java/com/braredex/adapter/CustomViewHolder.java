/*
 * Holds the views of one list row, looked up by id once when RecyclerView creates the holder, so
 * each later bind only reads these public fields. CityRecyclerListAdapter sets text, backgrounds,
 * the image, the progress bar and click handlers through them. Any id missing from the inflated
 * layout leaves its field null, because findViewById returns null for an unknown id.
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

public class CustomViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_home_list_item_city;
    public TextView tv_home_list_item_download;
    public ImageView iv_home_list_item_city;
    public LinearLayout ii_home_list_item_download;
    public ImageView iv_home_list_item_download;
    public RelativeLayout rr_home_main;
    public LinearLayout ll_city;
    public ProgressBar pb;

	public CustomViewHolder(View itemView) {
		super(itemView);

        tv_home_list_item_city = (TextView) itemView.findViewById(R.id.tv_home_list_item_city);
        tv_home_list_item_download = (TextView) itemView.findViewById(R.id.tv_home_list_item_download);
        iv_home_list_item_city = (ImageView) itemView.findViewById(R.id.iv_home_list_item_city);
        iv_home_list_item_download = (ImageView) itemView.findViewById(R.id.iv_home_list_item_download);
        ii_home_list_item_download = (LinearLayout) itemView.findViewById(R.id.ii_home_list_item_download);
        rr_home_main = (RelativeLayout) itemView.findViewById(R.id.rr_home_main);
        ll_city = (LinearLayout) itemView.findViewById(R.id.ll_city);
        pb =  (ProgressBar) itemView.findViewById(R.id.pb);

    }


}
