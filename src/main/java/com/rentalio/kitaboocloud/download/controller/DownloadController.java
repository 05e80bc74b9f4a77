/*
 * Keeps one process-wide instance holding one DownloadManager for single books, one
 * DownloadAllManager for the download-all queue and one DownloadPreviewManager for preview pages;
 * all three are created with the instance and live as long as it does.
 */
package com.rentalio.kitaboocloud.download.controller;

import android.content.Context;

/**
 * Owns the book download queues.
 */
public class DownloadController {

    private static DownloadController instance;

    private final DownloadManager downloadManager = new DownloadManager();
    private final DownloadAllManager downloadAllManager = new DownloadAllManager();
    private final DownloadPreviewManager downloadPreviewManager = new DownloadPreviewManager();

    /**
     * Synchronized on the class, so two first callers on different threads get the same instance.
     */
    public static synchronized DownloadController getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadController();
        }
        return instance;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public DownloadAllManager getDownloadAllManager() {
        return downloadAllManager;
    }

    public DownloadPreviewManager getDownloadPreviewManager() {
        return downloadPreviewManager;
    }
}
