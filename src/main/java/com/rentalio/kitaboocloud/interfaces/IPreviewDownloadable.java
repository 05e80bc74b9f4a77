package com.rentalio.kitaboocloud.interfaces;

/**
 * Something whose preview pages can be fetched: a book.
 */
public interface IPreviewDownloadable {
    long getBookID();
}
