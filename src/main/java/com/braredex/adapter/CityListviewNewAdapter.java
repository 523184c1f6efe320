/*
 * Shows one RecyclerView row per newspaper page, loading each page image from its
 * NewsPaperDownloadStatus entry with Universal Image Loader. The holder's progress bar and
 * not-found label show the load state, and each row gets a Page - n label and a colour from
 * Common.color. Tapping a row starts PDFViewer for a result with request code 200, passing the
 * category, city, date, city name, countArray and the row position. The row count is the list size
 * minus the number held in countArray.
 */
package com.braredex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.braredex.Database.DatabaseHandler;
import com.braredex.MainUI.PDFViewer;
import com.braredex.R;
import com.braredex.Utilize.Common;
import com.braredex.classess.NewsPaperDownloadStatus;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class CityListviewNewAdapter extends RecyclerView.Adapter<CityListviewHolder> {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    int count = 0;
    private String catId = "", cityId = "", cityName = "", date = "";
    private DisplayImageOptions options;
    private Activity activity;
    private Context context;
    ArrayList<NewsPaperDownloadStatus> itemvalList = new ArrayList<>();
    DatabaseHandler db;
    /**
     * A numeric string giving how many trailing list entries to hide; it is parsed on every
     * getItemCount call.
     */
    String countArray = "0";


    public CityListviewNewAdapter(Activity activity, Context mcontext, ArrayList<NewsPaperDownloadStatus> itemvalList, String countArray, String catId, String cityId, String cityName, String date) {
        this.context = mcontext;
        this.countArray = countArray;
        this.activity = activity;
        this.itemvalList = itemvalList;
        Log.e("itemvalList.size() ", itemvalList.size() + "");
        this.catId = catId;
        this.cityId = cityId;
        this.cityName = cityName;
        this.date = date;
        db = new DatabaseHandler(context);
        // No placeholder images are set, so the reset before loading leaves a recycled row blank
        // instead of showing the previous page while the new one loads.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The loader is a process-wide singleton, so it is configured only the first time any
        // adapter needs it.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }


    }

    @Override
    public CityListviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_list_item, null);
        return new CityListviewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final CityListviewHolder holder, final int position) {

        holder.tv_citylistview_pages.setText("Page - " + (position + 1));
        holder.tv_citylistview_pages.setTextColor(context.getResources().getColor(R.color.white));
        String imgurl = itemvalList.get(position).getImgUrl();

        Log.e("imgurl", imgurl + "");
        imageLoader.displayImage(imgurl, holder.iv_citylistview, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.tv_citylistview_pages_not_found.setVisibility(View.GONE);
                        holder.pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        holder.tv_citylistview_pages_not_found.setVisibility(View.VISIBLE);
                        holder.pb.setVisibility(View.GONE);

                    }
                }, new ImageLoadingProgressListener()

                {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        holder.tv_citylistview_pages_not_found.setVisibility(View.GONE);
                        holder.pb.setVisibility(View.VISIBLE);
                    }
                }

        );

        count = position % 8 + 1;
        // Same colour cycle as the other adapter: values 1 to 7 then 0, tied to the position.
        if (count % 8 == 0) {
            count = 0;
        }
        // With position 15, count is 15 % 8 + 1 = 8, which becomes 0, so that row gets the same
        // colour as positions 7 and 23.
        holder.ll_citylistview.setBackgroundResource(Common.color[count]);

        holder.rr_citylistview_main.setTag(position);
        holder.rr_citylistview_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View ve) {
                Intent i = new Intent(context, PDFViewer.class);
                i.putExtra("cat_id", catId);
                i.putExtra("city_id", cityId);
                i.putExtra("date", date);
                i.putExtra("city_name", cityName);
                i.putExtra("countArray", countArray);
                // The position is sent as a String made from the Integer tag, so PDFViewer has to
                // read it with getStringExtra.
                i.putExtra("position", ve.getTag().toString());
                // Request code 200 lets the hosting activity recognise PDFViewer's result in
                // onActivityResult.
                activity.startActivityForResult(i, 200);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The last countArray entries are not shown
        return itemvalList.size() - Integer.parseInt(countArray);

    }
}
