/*
 * Stand-in for the HListView widget (it.sephiroth.android.library.widget), which no package
 * registry serves: a HorizontalScrollView that shows the adapter's views in one row.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends HorizontalScrollView {
    private final LinearLayout row;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        row.removeAllViews();
        // Builds every item once and ignores later adapter changes, unlike the real HListView.
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }

    /** Scrolls the row so that the item at this position comes first. */
    public void setSelection(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position < row.getChildCount()) {
                    scrollTo(row.getChildAt(position).getLeft(), 0);
                }
            }
        });
    }

    /** The row has no header or footer views, so there is no divider to draw. */
    public void setHeaderDividersEnabled(boolean headerDividersEnabled) {
    }

    public void setFooterDividersEnabled(boolean footerDividersEnabled) {
    }
}
