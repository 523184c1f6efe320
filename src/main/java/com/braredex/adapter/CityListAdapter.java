/*
 * Adapts a list of CityListClass items to a ListView, inflating home_list_item rows and reusing
 * them through a ViewHolder stored in each row's tag. getCount and getItem read the list handed to
 * the constructor, which is kept by reference rather than copied and must not be null.
 */
package com.braredex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braredex.R;
import com.braredex.classess.CityListClass;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {

	private Activity mActivity;
	private Context mContext;
	private LayoutInflater inflater = null;
	private ArrayList<CityListClass> cityListClassArrayList;

	public CityListAdapter(Activity activity,Context context, ArrayList<CityListClass> bl) {
        this.mActivity = activity;
        this.mContext = context;
        this.cityListClassArrayList = bl;
        inflater = LayoutInflater.from(mContext);
    }

	@Override
	public int getCount() {
		return cityListClassArrayList.size();
	}

	@Override
	public CityListClass getItem(int i) {
		return cityListClassArrayList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row id is simply the position.
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup paramViewGroup) {
		
		ViewHolder holder;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// child views are looked up once. Otherwise the holder cached in the tag saves the
		// findViewById calls.
		if (v == null) {
			v = inflater.inflate(R.layout.home_list_item, null);
			holder = new ViewHolder();
			holder.tv_home_list_item_city=(TextView)v.findViewById(R.id.tv_home_list_item_city);
			holder.tv_home_list_item_download=(TextView)v.findViewById(R.id.tv_home_list_item_download);
			holder.iv_home_list_item_city=(ImageView) v.findViewById(R.id.iv_home_list_item_city);
			holder.iv_home_list_item_download=(ImageView) v.findViewById(R.id.iv_home_list_item_download);
			holder.ii_home_list_item_download=(LinearLayout) v.findViewById(R.id.ii_home_list_item_download);
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}

		return v;
	}

	private class ViewHolder {
		private TextView tv_home_list_item_city;
		private TextView tv_home_list_item_download;
		private ImageView iv_home_list_item_city;
		private ImageView iv_home_list_item_download;
		private LinearLayout ii_home_list_item_download;
	}

}
