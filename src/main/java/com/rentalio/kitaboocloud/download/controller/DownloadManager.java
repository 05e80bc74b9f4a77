package com.rentalio.kitaboocloud.download.controller;

import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads of single books that are running. Downloading a queued book is not written yet:
 * a book added to the queue stays there until it is stopped.
 */
public class DownloadManager {

    private final List<UserBookVO> queue = new ArrayList<>();
    private boolean mIsRunning;

    /**
     * True from a screen's asking for a book's download until it is told no download follows.
     */
    public synchronized boolean isRunning() {
        return mIsRunning;
    }

    public synchronized void setIsRunning(boolean isRunning) {
        mIsRunning = isRunning;
    }

    public synchronized void addToQue(UserBookVO book, long userId, DownloadCompleteListener listener) {
        queue.add(book);
    }

    public synchronized void stopDownload(UserBookVO book) {
        queue.remove(book);
    }

    public synchronized void stopAllDownloads() {
        queue.clear();
    }
}
