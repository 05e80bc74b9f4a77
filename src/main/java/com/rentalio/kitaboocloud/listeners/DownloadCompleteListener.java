package com.rentalio.kitaboocloud.listeners;

import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IDownloadable;

/**
 * Told when a queued download ends, finished or interrupted.
 */
public interface DownloadCompleteListener {
    void downloadCompleted(IDownloadable downloadable, boolean mode, IBook book);

    void downloadIntrrupted(IDownloadable downloadable);
}
