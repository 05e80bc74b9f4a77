/*
 * Callback that receives the current folio's bookmarks as one JSON string.
 */
package com.rentalio.epubreader.reflowableViewPager

interface BookmarkListener {
    fun onBookmarksLoaded(bookmarks: String)
}
