package com.rentalio.kitaboocloud.download.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads of single books that are running.
 */
public class DownloadManager {

    private final List<Thread> running = new ArrayList<>();

    public synchronized boolean isRunning() {
        return !running.isEmpty();
    }

    public synchronized void stopAllDownloads() {
        for (Thread download : running) {
            download.interrupt();
        }
        running.clear();
    }
}
