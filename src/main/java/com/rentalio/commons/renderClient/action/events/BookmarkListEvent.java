/*
 * Carries a bookmark list on the bus. The list is kept as passed, so later changes to it show
 * through.
 */
package com.rentalio.commons.renderClient.action.events;

import com.rentalio.customui.datamodel.BookMarkVO;

import java.util.ArrayList;

/**
 * The user's bookmarks.
 */
public class BookmarkListEvent {
    ArrayList<BookMarkVO> bookmarks;

    public BookmarkListEvent(ArrayList<BookMarkVO> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public ArrayList<BookMarkVO> getBookmarks() {
        return bookmarks;
    }
}
