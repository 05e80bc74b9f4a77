package com.rentalio.epubreader.interfaces;

/**
 * Told of a chapter's bookmark state.
 */
public interface BookmarkStateListener {
}
