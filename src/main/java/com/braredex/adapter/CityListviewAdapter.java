/*
 * Shows one RecyclerView row for each entry in cityImgs, labelled Page - n with a background
 * colour taken from Common.color. Tapping a row opens CityNewsActivity with the city page and URL
 * strings given to the constructor and the tapped row's position.
 */
package com.braredex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.braredex.MainUI.CityNewsActivity;
import com.braredex.R;
import com.braredex.Utilize.Common;
import com.braredex.Utilize.Constant;
import com.braredex.classess.CityListViewClass;

import java.util.ArrayList;

public class CityListviewAdapter extends RecyclerView.Adapter<CityListviewHolder> {

    private String cityPage;
    private String cityUrl;
    private String cityImgs[];
    /**
     * ImageLoader is a process-wide singleton, so the init in the constructor configures the same
     * instance every adapter uses.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    ArrayList<CityListViewClass> cityListViewClasses=new ArrayList<>();
    /**
     * Scratch value overwritten on every bind; it carries nothing between rows.
     */
    int count=0;
    private DisplayImageOptions options;
    private Activity activity;
    private Context context;

    public CityListviewAdapter(Activity activity, Context context, String cityPage, String cityUrl, String imgurl, String []cityImgs) {
        this.cityImgs=cityImgs;
        this.activity=activity;
        this.cityPage=cityPage;
        this.cityUrl=cityUrl;
        this.context=context;
        // default_bg is shown while loading, for an empty URI and on failure; RGB_565 uses 2 bytes
        // per pixel instead of the 4 that ARGB_8888 uses.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_bg)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.default_bg)
                .showImageOnFail(R.drawable.default_bg).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public CityListviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_list_item, null);
        return new CityListviewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(CityListviewHolder holder, final int position) {

        // Positions are zero-based, so position 0 is labelled Page - 1.
        holder.tv_citylistview_pages.setText("Page - "+(position+1));

        // count cycles through 1 to 7 and resets to 0 on reaching 8, so Common.color needs at
        // least 8 entries; it follows the position, so a page keeps its colour after scrolling.
        count = position % 8 + 1;
        // For example, position 6 gives 7, position 7 gives 8 which becomes 0, and position 8
        // starts again at 1.
        if(count%8==0)
        {
            count=0;
        }
        holder.ll_citylistview.setBackgroundResource(Common.color[count]);


        // The listener reads the position back from this tag, which is set again on every bind, so
        // a recycled row reports the position from its latest bind.
        holder.rr_citylistview_main.setTag(position);
        holder.rr_citylistview_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View ve) {
                Intent i=new Intent(context,CityNewsActivity.class);
                i.putExtra(Constant.JSON_KEY.CITYPAGE,cityPage);
                i.putExtra(Constant.JSON_KEY.CITYURL,cityUrl);
                // The Integer tag is turned into a string and parsed back into an int extra.
                i.putExtra(Constant.position,Integer.parseInt(ve.getTag().toString()));
                activity.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per page image.
        return cityImgs.length;
    }
}
