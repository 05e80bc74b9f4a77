package com.rentalio.epubreader.Utility;

/**
 * A page of a book that could not be prepared for display.
 */
public class EpubException extends Exception {
    public EpubException(String message) {
        super(message);
    }

    public void logMessage(String message) {
        android.util.Log.e("EpubException", message + ": " + getMessage());
    }
}
