package com.rentalio.commons.listener;

import android.view.View;

import com.rentalio.customui.datamodel.HighlightVO;

/**
 * Taps on highlights and sticky notes of a page, handed on to the reader.
 */
public interface HighlightManagerListener {
    void onHighlightTaped(HighlightVO highlightVO);

    void onNoteTaped(HighlightVO highlightVO);

    void onStickynoteLongpress(View view);

    void closeStickyNoteOverLay(float x, float y);

    void onNoteDragged(HighlightVO highlightVO);
}
