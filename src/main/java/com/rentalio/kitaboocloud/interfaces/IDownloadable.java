package com.rentalio.kitaboocloud.interfaces;

/**
 * Something the download manager can fetch: a book.
 */
public interface IDownloadable {
}
