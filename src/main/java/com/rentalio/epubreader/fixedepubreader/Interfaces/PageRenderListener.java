package com.rentalio.epubreader.fixedepubreader.Interfaces;

import android.graphics.Rect;

/**
 * Text selections on the reader's pages.
 */
public interface PageRenderListener {
    void onPagetextSelected(Rect rectCoordinates, String selectedText);

    void closeDictionary();
}
