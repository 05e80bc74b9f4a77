package com.rentalio.commons.datamodel;

import java.io.File;

/**
 * A downloaded book of the fixed page format (KitabooFixedBook): its folder holds its pages, words and links in an
 * SQLite book database, assets/book.db.
 */
public class KitabooFixedBook {
    private final long bookID;
    private final String bookPath;

    public KitabooFixedBook(long bookID, String bookPath) {
        this.bookID = bookID;
        this.bookPath = bookPath;
    }

    public long getBookID() {
        return bookID;
    }

    public String getBookDbPath() {
        return new File(bookPath, "assets/book.db").getAbsolutePath();
    }
}
