package com.rentalio.commons.datamodel;

/**
 * The state of the open book's reading session that its page views ask about. The host of a fixed
 * book has no read-aloud, autoplay, pen toolbar or popups of its own, so these stay off.
 */
public class LocalBookData {

    public int getCurrentPageID() {
        return -1;
    }

    public boolean isIsReadAloudAutoPlay() {
        return false;
    }

    public boolean isReadToMe() {
        return false;
    }

    public boolean getPentoolBarOpen() {
        return false;
    }

    public boolean isReadAloudAudioPlaying() {
        return false;
    }

    public void closePopUp() {
    }

    private String bookID;

    /**
     * The open book's id, as the reader's setting keys hold it.
     */
    public String getBookID() {
        return bookID;
    }

    public void setBookID(Long bookID) {
        this.bookID = String.valueOf(bookID);
    }
}
