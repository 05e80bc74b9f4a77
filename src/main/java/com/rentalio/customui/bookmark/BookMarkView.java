package com.rentalio.customui.bookmark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rentalio.customui.datamodel.BookMarkVO;

/**
 * The bookmark mark of a page: a small plain coloured square, red for a kept bookmark and pale
 * where one would go.
 */
public class BookMarkView extends View {
    private static final int KEPT_COLOUR = 0xFFD32F2F;
    private static final int UNKEPT_COLOUR = 0xFFEF9A9A;
    private BookMarkVO bookmark;

    public BookMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(UNKEPT_COLOUR);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void setData(BookMarkVO bookmark) {
        this.bookmark = bookmark;
        setBackgroundColor(KEPT_COLOUR);
    }

    /**
     * The mark shows selected when the bookmark is kept, not only where one would go.
     */
    public void setData(BookMarkVO bookmark, boolean saved) {
        this.bookmark = bookmark;
        setSelected(saved);
        setBackgroundColor(saved ? KEPT_COLOUR : UNKEPT_COLOUR);
    }

    /**
     * The bookmark shown: a kept one (selected) or where one would go.
     */
    public BookMarkVO getData() {
        return bookmark;
    }
}
