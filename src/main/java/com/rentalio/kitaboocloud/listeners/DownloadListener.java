package com.rentalio.kitaboocloud.listeners;

import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.interfaces.IBook;

/**
 * Told each time a book's download moves to another state.
 */
public interface DownloadListener {
    void stateUpdated(BookState state, IBook book);
}
