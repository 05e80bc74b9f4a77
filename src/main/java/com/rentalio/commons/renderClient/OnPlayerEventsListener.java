/*
 * Callbacks a reader fragment makes to its host over a book's life: attaching, loading the book
 * and each page, page changes and saving the last visited page, text selection, highlight, note,
 * pen and sticky-note events, and taps on the renderer. Several of them share their signatures
 * with methods of PenMarkerEventListner and HighlightManagerListener.
 */
package com.rentalio.commons.renderClient;

import android.graphics.Rect;
import android.view.View;

import com.rentalio.commons.datamodel.IPage;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.epubreader.datamodel.BookVO;

/**
 * What a reader fragment tells its host.
 */
public interface OnPlayerEventsListener {
    void onReaderAttached();

    void onBookLoaded(BookVO book);

    void onBookLoadingFailed(Exception e);

    void onPageLoadingStart(IPage page);

    void onPageLoadingCompleted(IPage page);

    void onPageChanged(int position, IPage[] pages);

    void saveLastVisitedPage(IPage page);

    void onPageTextSelected(Rect rect, String text);

    void onHighlightDrawComplete(HighlightVO highlightVO);

    void onHighlightTaped(HighlightVO highlightVO);

    void onNoteClick(HighlightVO highlightVO);

    void onPenDrawCompleted(PentoolVO pentoolVO);

    void onPenSelectedForDeletion(PentoolVO pentoolVO);

    void onPenUndoCompleted(PentoolVO pentoolVO);

    void onStickynoteLongpress(View view);

    void closeStickyNoteOverLay(float x, float y);

    void onTapofBookRenderer();
}
