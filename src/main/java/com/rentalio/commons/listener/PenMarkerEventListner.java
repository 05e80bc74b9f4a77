package com.rentalio.commons.listener;

import com.rentalio.customui.datamodel.PentoolVO;

/**
 * Pen strokes drawn, picked for deletion or undone on a page.
 */
public interface PenMarkerEventListner {
    void onPenDrawCompleted(PentoolVO pentoolVO);

    void onPenSelectedForDeletion(PentoolVO pentoolVO);

    void onPenUndoCompleted(PentoolVO pentoolVO);
}
