package com.rentalio.customui.datamodel;

/**
 * A bookmark on a page.
 */
public class BookMarkVO {
    private int chapterID;
    private String folioID;

    public int getChapterID() {
        return chapterID;
    }

    public String getFolioID() {
        return folioID;
    }

    public void setFolioID(String folioID) {
        this.folioID = folioID;
    }
}
