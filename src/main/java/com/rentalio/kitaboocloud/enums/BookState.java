package com.rentalio.kitaboocloud.enums;

/**
 * Where a book stands on this device, from not downloaded to unpacked.
 */
public enum BookState {
    NOT_STARTED, INITIALIZE, WAITING_TO_BE_IN_QUEUE, DOWNLOADING, PAUSED, DOWNLOADED, DOWNLOAD_ERROR, UNZIPPED, UNZIP_ERROR,
    IN_QUEUE, STARTED, COMPLETED, UNZIPPING
}
