package com.rentalio.epubreader.fixedepubreader.Interfaces;

import com.rentalio.customui.datamodel.HighlightVO;

/**
 * The host told of a sticky note dragged on a fixed page.
 */
public interface AddFixedEpubStickyNoteCallback {
    void onStickyNoteDragged(HighlightVO highlightVO);
}
