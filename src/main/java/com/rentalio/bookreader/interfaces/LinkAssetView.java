package com.rentalio.bookreader.interfaces;

import com.rentalio.commons.datamodel.KitabooFixedBook;
import com.rentalio.commons.interfaces.DataItem;

/**
 * A view of a link on a page of a fixed book.
 */
public interface LinkAssetView {
    void setData(DataItem item, boolean autoplay);

    void setBookInfo(KitabooFixedBook book);

    DataItem getData();

    void setZoomable(boolean zoomable);

    boolean isZoomable();

    void setZoomScale(float zoomScale);
}
