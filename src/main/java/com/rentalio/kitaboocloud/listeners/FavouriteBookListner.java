package com.rentalio.kitaboocloud.listeners;

/**
 * Told the book's favourite flag, "1" or "0", after it changed.
 */
public interface FavouriteBookListner {
    void favouritebooksUpdated(String isfavourite);
}
