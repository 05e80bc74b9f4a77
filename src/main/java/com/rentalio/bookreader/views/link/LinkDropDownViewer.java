/*
 * Shows a link's choices in a drop-down spinner with the saved answer selected, and passes a newly
 * picked choice to the hosting activity to save. The link given to setData is the view's only
 * state. getData returns that link, which a PageRenderView's assets group uses to place the view
 * over the link's bounds.
 */
package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.rentalio.bookreader.interfaces.LinkAssetView;
import com.rentalio.commons.datamodel.KitabooFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.DataItem;
import com.rentalio.customui.interfaces.FIBCallbackListener;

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
        // indexOf gives -1 when the saved answer, such as the empty default, is not one of the
        // choices, so Math.max shows the first choice instead; false selects without animating.
        setSelection(Math.max(0, data.getOptions().indexOf(data.getUserAnswer())), false);
        // Set after the kept answer is selected, so only the reader's own choice is kept.
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the choice that is already saved sends nothing. The hosting context must
                // implement FIBCallbackListener or the cast throws, and the chosen text is passed
                // along with true.
                if (!data.getOptions().get(position).equals(data.getUserAnswer())) {
                    ((FIBCallbackListener) getContext()).onSavingTheUserAnswer(data, data.getOptions().get(position), true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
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
