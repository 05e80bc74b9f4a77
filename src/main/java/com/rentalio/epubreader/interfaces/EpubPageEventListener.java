package com.rentalio.epubreader.interfaces;

/**
 * What a reflowable chapter's web view tells its page.
 */
public interface EpubPageEventListener {
    void onPageTap();

    void requestBookmarkPosition();
}
