/*
 * Binds a list of Newspaperitem entries to RecyclerView rows. Each row shows a city name in a font
 * loaded from assets, a background chosen by row position, and a remote image fetched through the
 * Universal Image Loader singleton. onCreateViewHolder inflates the row layout into a
 * CustomViewHolder, and onBindViewHolder fills it and wires its click handlers. Tapping the image
 * starts PDFViewer for that item with request code 200, so the result returns to the given
 * Activity. The adapter keeps a reference to the list it was given, so callers that change that
 * list must notify the adapter themselves.
 */
package com.braredex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.braredex.MainUI.PDFViewer;
import com.braredex.R;
import com.braredex.Utilize.Common;
import com.braredex.classess.Newspaperitem;

import java.util.ArrayList;
import java.util.Arrays;

public class CityRecyclerListAdapter extends RecyclerView.Adapter<CustomViewHolder>{

	private LayoutInflater inflater = null;
	/**
	 * Kept apart from mContext because startActivityForResult needs an Activity, and the result is
	 * delivered back to this one.
	 */
	private Activity mActivity;
	private Context mContext;

	ArrayList<Newspaperitem> citnewsitemArrayList;
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Created once in the constructor and reused on every bind, so the font asset is not read
     * again for each row.
     */
    private Typeface typeFaceGujarati;


    /**
     * onBindViewHolder searches this array with indexOf, which returns -1 for a city name that is
     * not in it. The doubled backslash stops Java from turning each entry into characters, so
     * every entry holds the escape text itself.
     */
    String[] cityArray = {"\\u0a85\\u0aae\\u0aa6\\u0abe\\u0ab5\\u0abe\\u0aa6"
            ,"\\u0a85\\u0aae\\u0ab0\\u0ac7\\u0ab2\\u0ac0"
            ,"\\u0a9a\\u0ab0\\u0acb\\u0aa4\\u0acd\\u0aa4\\u0ab0-\\u0a86\\u0aa3\\u0a82\\u0aa6"
            ,"\\u0aac\\u0abe\\u0ab0\\u0aa1\\u0acb\\u0ab2\\u0ac0-\\u0ab5\\u0acd\\u0aaf\\u0abe\\u0ab0\\u0abe"
            ,"\\u0aad\\u0ab0\\u0ac2\\u0a9a-\\u0aa8\\u0ab0\\u0acd\\u0aae\\u0aa6\\u0abe"
            ,"\"\\u0aad\\u0abe\\u0ab5\\u0aa8\\u0a97\\u0ab0"
            ,"\\u0aad\\u0ac1\\u0a9c"
            ,"\\u0aaa\\u0a82\\u0a9a\\u0aae\\u0ab9\\u0abe\\u0ab2-\\u0aa6\\u0abe\\u0ab9\\u0acb\\u0aa6"
            ,"\\u0a97\\u0abe\\u0a82\\u0aa7\\u0ac0\\u0aa8\\u0a97\\u0ab0"
            ,"\\u0ab9\\u0abf\\u0aae\\u0acd\\u0aae\\u0aa4\\u0aa8\\u0a97\\u0ab0"
            ,"\\u0a9c\\u0abe\\u0aae\\u0aa8\\u0a97\\u0ab0"
            ,"\\u0a9c\\u0ac2\\u0aa8\\u0abe\\u0a97\\u0aa2"
            ,"\\u0aae\\u0ab9\\u0ac7\\u0ab8\\u0abe\\u0aa3\\u0abe"
            ,"\\u0aa8\\u0ab5\\u0ab8\\u0abe\\u0ab0\\u0ac0"
            ,"\\u0aaa\\u0abe\\u0ab2\\u0aa8\\u0aaa\\u0ac1\\u0ab0"
            ,"\\u0aaa\\u0abe\\u0a9f\\u0aa3"
            ,"\\u0aaa\\u0acb\\u0ab0\\u0aac\\u0a82\\u0aa6\\u0ab0"
            ,"\\u0ab0\\u0abe\\u0a9c\\u0a95\\u0acb\\u0a9f"
            ,"\\u0a97\\u0abe\\u0a82\\u0aa7\\u0ac0\\u0aa8\\u0a97\\u0ab0"
            ,"\\u0ab8\\u0acc\\u0ab0\\u0abe\\u0ab7\\u0acd\\u0a9f\\u0acd\\u0ab0 \\u0aad\\u0abe\\u0ab8\\u0acd\\u0a95\\u0ab0"
            ,"\\u0aa8\\u0ab5\\u0ab0\\u0a82\\u0a97"
            ,"\\u0ab9\\u0abf\\u0aae\\u0acd\\u0aae\\u0aa4\\u0aa8\\u0a97\\u0ab0"
        };

    int count=0;

    /**
     * ctx supplies the inflater, the font asset, the image-loader configuration, colours, toasts
     * and the PDFViewer intent. activity is used only to start that viewer.
     */
    public CityRecyclerListAdapter(Activity activity, Context ctx, ArrayList<Newspaperitem> citnewsitemArrayList) {
        this.mActivity = activity;
        mContext = ctx;
        this.citnewsitemArrayList = citnewsitemArrayList;
        inflater = LayoutInflater.from(mContext);
        typeFaceGujarati= Typeface.createFromAsset(ctx.getAssets(), "shruti.ttf");
        // Each view is cleared before a load so that a recycled row does not briefly show the
        // previous row's image. Images are cached in memory and on disk, EXIF orientation is
        // applied, and bitmaps are decoded as RGB_565, which uses two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // ImageLoader is a process-wide singleton that must be initialised before displayImage is
        // called. The check lets several adapters be built without initialising it twice.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent's context each time a holder is created. The holder then caches
        // the view lookups, so binds do not repeat them.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_list_item, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {

        // The position always falls within the list because getItemCount reports its size.
        Newspaperitem newspaperitem = citnewsitemArrayList.get(position);

        // Typeface, text and colour are set on every bind because a recycled holder still carries
        // whatever the previous row set.
        holder.tv_home_list_item_city.setTypeface(typeFaceGujarati);
        holder.tv_home_list_item_city.setText(newspaperitem.getCity_name());
        holder.tv_home_list_item_city.setTextColor(mContext.getResources().getColor(R.color.white));

        int mplace = Arrays.asList(cityArray).indexOf(newspaperitem.getCity_name());


        // The remainder selects one of the first eight Common.color entries, so backgrounds repeat
        // every eight rows. For example, position 10 gives 10 % 8 = 2 and uses Common.color[2].
        // RecyclerView positions are non-negative, so the remainder stays within 0..7.
        switch (position % 8) {
            case 0:
                holder.ll_city.setBackgroundResource(Common.color[0]);
                break;

            case 1:
                holder.ll_city.setBackgroundResource(Common.color[1]);
                break;

            case 2:
                holder.ll_city.setBackgroundResource(Common.color[2]);
                break;

            case 3:
                holder.ll_city.setBackgroundResource(Common.color[3]);
                break;

            case 4:
                holder.ll_city.setBackgroundResource(Common.color[4]);
                break;

            case 5:
                holder.ll_city.setBackgroundResource(Common.color[5]);
                break;

            case 6:
                holder.ll_city.setBackgroundResource(Common.color[6]);
                break;

            case 7:
                holder.ll_city.setBackgroundResource(Common.color[7]);
                break;

            default:
                break;
        }

        // The progress bar is hidden once the image has loaded or failed to.
        imageLoader.displayImage(newspaperitem.getCity_Img_Url(), holder.iv_home_list_item_city, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.pb.setVisibility(View.GONE);
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        holder.pb.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });

        // The tag is reset on every bind and read back in the click handler. A recycled image view
        // therefore opens the item it was last bound to, not the one it was first created for.
        holder.iv_home_list_item_city.setTag(position);
        holder.iv_home_list_item_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // Every extra re-parses the tag to find the item. countArray and position are sent
                // as the string "0", so the receiver gets them with getStringExtra, not as ints.
                Intent i = new Intent(mContext, PDFViewer.class);
                i.putExtra("cat_id", citnewsitemArrayList.get(Integer.parseInt(v.getTag().toString())).getCat_id());
                i.putExtra("city_id", citnewsitemArrayList.get(Integer.parseInt(v.getTag().toString())).getCity_id());
                i.putExtra("date", citnewsitemArrayList.get(Integer.parseInt(v.getTag().toString())).getCity_date());
                i.putExtra("city_name",citnewsitemArrayList.get(Integer.parseInt(v.getTag().toString())).getCity_name());
                i.putExtra("countArray", "0");
                i.putExtra("position", "0");
				// Request code 200 lets the hosting activity's onActivityResult tell this launch
				// apart from others.
				mActivity.startActivityForResult(i,200);

            }
		});

        holder.ii_home_list_item_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download area only shows a short "Progress" toast; it starts no download.
                Toast.makeText(mContext, "Progress", Toast.LENGTH_SHORT).show();
            }
        });

	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so ids shift when items are inserted or removed and do not
		// follow an item.
		return position;
	}

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != citnewsitemArrayList ? citnewsitemArrayList.size() : 0);
    }

}
