package com.rentalio.epubreader.interfaces;

/**
 * Told when the reader has no book loading any more.
 */
public interface ReaderReadyListener {
    void onReaderReady();
}
