package com.rentalio.epubreader.fixedepubreader.Interfaces;

import com.rentalio.epubreader.datamodel.BookVO;

/**
 * What the fixed-layout book loader tells the reader: the load started (the reader gets ready),
 * the parsed book (the reader shows it), or the failure.
 */
public interface BookLoadCallback {
    void onReady();

    void loadBook(BookVO book);

    void onLoadFailed(Exception e);

    default void onLoadStarted() {
        onReady();
    }

    default void onLoadCompleted(BookVO book) {
        loadBook(book);
    }
}
