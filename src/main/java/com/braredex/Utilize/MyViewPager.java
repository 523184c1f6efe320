/*
 * A ViewPager that lets a zoomed PDF page keep horizontal drags. While MuPDFReaderView.flagZoom is
 * set, scroll checks on child view groups ask the child itself, so the pager turns the page only
 * when the child cannot scroll further that way.
 */
package com.braredex.Utilize;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.artifex.mupdfdemo.MuPDFReaderView;

import java.util.ArrayList;

public class MyViewPager extends ViewPager {
	private static final String TAG = "MyViewPager";
	public static final String VIEW_PAGER_OBJECT_TAG = "pdf#";
	private ArrayList<Integer> children;
	private int previousPosition;
	private OnPageSelectedListener onPageSelectedListener;

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if(v instanceof ViewGroup){
			if(MuPDFReaderView.flagZoom){
				// A positive dx (finger moving right) moves the content toward its left edge,
				// which canScrollHorizontally expresses as a negative direction, hence -dx.
				return ((ViewGroup) v).canScrollHorizontally(-dx);
			}else{
				return super.canScroll(v, checkV, dx, x, y);
			}
		}
		else{
			return super.canScroll(v, checkV, dx, x, y);
		}

	}


	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		children = new ArrayList<Integer>();
	}

	public void setOnPageSelectedListener(OnPageSelectedListener listener) {
		this.onPageSelectedListener = listener;
	}

	public interface OnPageSelectedListener {
		void onPageSelected(int position);
	}

}
