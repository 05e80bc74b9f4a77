package com.rentalio.kitaboocloud.listeners;

import com.rentalio.kitaboocloud.interfaces.IPreviewDownloadable;

/**
 * Told when a book's preview pages have been fetched, or could not be.
 */
public interface DownloadPreviewListener {
    void downloadPreviewCompleted(IPreviewDownloadable downloadable);

    void downloadPreviewError(IPreviewDownloadable downloadable);
}
