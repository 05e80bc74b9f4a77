package com.rentalio.kitaboocloud.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the phone book list.
 */
public class KitabooSwipeRefreshLayout extends SwipeRefreshLayout {

    public KitabooSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
