package com.rentalio.kitaboocloud.download.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * The books queued by "download all", fetched one after another.
 */
public class DownloadAllManager {

    private final List<Long> queue = new ArrayList<>();

    public synchronized void clearDownloadAllQueue() {
        queue.clear();
    }
}
