/*
 * Stand-in for the HListView library's AbsHListView (not served by any registry): a small working
 * replacement with only what this app calls. It lays the adapter's views out in one row and tells
 * its scroll listener which items are in sight.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public abstract class AbsHListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final LinearLayout row;
    private ListAdapter adapter;
    private OnScrollListener scrollListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    private void fill() {
        row.removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Every item's view is built anew with a null convertView, and all items stay in the
            // row at once, unlike the library's list, which recycles views.
            row.addView(adapter.getView(i, null, row));
        }
        reportScroll();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        reportScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
    }

    private void reportScroll() {
        if (scrollListener == null) {
            return;
        }
        int first = -1, visible = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            int left = row.getChildAt(i).getLeft(), right = row.getChildAt(i).getRight();
            if (right > getScrollX() && left < getScrollX() + getWidth()) {
                first = first < 0 ? i : first;
                visible++;
            }
        }
        // This stub never calls onScrollStateChanged, unlike the library, which reports scroll
        // state changes; it reports first as 0 when no item is in sight.
        scrollListener.onScroll(this, Math.max(first, 0), visible, row.getChildCount());
    }
}
