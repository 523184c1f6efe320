/*
 * Stand-in for MuPDF's MuPDFPageAdapter, which no package registry serves: one plain view per page
 * of the document, with its page number on it, in place of the rendered page.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MuPDFPageAdapter extends BaseAdapter {
    private final Context context;
    private final MuPDFCore core;

    public MuPDFPageAdapter(Context context, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and shows only the page number, where MuPDF's adapter renders the
        // page.
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setText(String.valueOf(position + 1));
        return page;
    }
}
