package com.rentalio.kitaboocloud.download.controller;

import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The books whose preview pages are to be fetched into thumbnailcache/preview/<book id>/.
 * Fetching them is not written yet: a book added here stays queued.
 */
public class DownloadPreviewManager {

    private final List<IBook> queue = new ArrayList<>();

    public synchronized void addToQue(IBook book, DownloadPreviewListener listener) {
        queue.add(book);
    }
}
