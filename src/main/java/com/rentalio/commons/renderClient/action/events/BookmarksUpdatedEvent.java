/*
 * Has no constructor, so bookmarks stays null unless code in this package sets the field.
 */
package com.rentalio.commons.renderClient.action.events;

import com.rentalio.customui.datamodel.BookMarkVO;

import java.util.ArrayList;

/**
 * The user's bookmarks.
 */
public class BookmarksUpdatedEvent {
    ArrayList<BookMarkVO> bookmarks;

    public ArrayList<BookMarkVO> getBookmarks() {
        return bookmarks;
    }
}
