/*
 * Holds a link's data item and zoomable flag for a link's area on a page and draws nothing of its
 * own; the book and zoom scale passed to it are not stored.
 */
package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.view.View;

import com.rentalio.bookreader.interfaces.LinkAssetView;
import com.rentalio.commons.datamodel.KitabooFixedBook;
import com.rentalio.commons.interfaces.DataItem;

/**
 * The area of a link on a page.
 */
public class LinkView extends View implements LinkAssetView {
    private DataItem data;
    private boolean zoomable;

    public LinkView(Context context) {
        super(context);
    }

    @Override
    public void setData(DataItem item, boolean autoplay) {
        // Call this before adding the view to a PageRenderView's assets group, which casts this
        // item to LinkVO to place the view.
        data = item;
    }

    @Override
    public void setBookInfo(KitabooFixedBook book) {
    }

    @Override
    public DataItem getData() {
        return data;
    }

    @Override
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    @Override
    public boolean isZoomable() {
        return zoomable;
    }

    @Override
    public void setZoomScale(float zoomScale) {
    }
}
