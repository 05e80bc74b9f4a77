package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.rentalio.bookreader.interfaces.LinkAssetView;
import com.rentalio.commons.datamodel.KitabooFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.DataItem;

/**
 * A drop-down answer field on a page: the link's choices, with the reader's answer chosen.
 */
public class LinkDropDownViewer extends Spinner implements LinkAssetView {
    private LinkVO data;
    private boolean zoomable;

    public LinkDropDownViewer(Context context) {
        super(context, MODE_DROPDOWN);
    }

    @Override
    public void setData(DataItem item, boolean autoplay) {
        data = (LinkVO) item;
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, data.getOptions()));
        setSelection(Math.max(0, data.getOptions().indexOf(data.getUserAnswer())));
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
