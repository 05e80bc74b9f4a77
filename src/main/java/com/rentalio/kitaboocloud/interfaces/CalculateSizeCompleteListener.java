package com.rentalio.kitaboocloud.interfaces;

/**
 * Told the size, in MB, of a downloaded book's folder once it has been measured.
 */
public interface CalculateSizeCompleteListener {
    void filesSizeCalculated(String fileSize);
}
