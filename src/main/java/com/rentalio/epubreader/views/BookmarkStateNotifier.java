package com.rentalio.epubreader.views;

import com.rentalio.epubreader.interfaces.BookmarkStateListener;

/**
 * Holds the listener of the bookmark state of the chapter on screen.
 */
public class BookmarkStateNotifier {
    private static BookmarkStateListener listener;

    public static void setListener(BookmarkStateListener stateListener) {
        listener = stateListener;
    }
}
