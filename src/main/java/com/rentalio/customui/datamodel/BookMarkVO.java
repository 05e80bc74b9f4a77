/*
 * Holds one bookmark's data: the chapter, folio and page it belongs to, its title, local row,
 * user, time and the path to its place in the chapter. Several fields have no setter here, so the
 * title, user id, page id and ugcid keep Java's defaults, 0 or null, unless the class sets them
 * itself.
 */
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

    private long localID;
    private long bookmarkUserID;
    private String bookmarkTitle;
    private String chaptername;
    private int bookmarkPageID;
    private String dateTime;
    private long ugcid;
    /**
     * Starts empty rather than null, so getBookmarkPath gives an empty string for a bookmark whose
     * path was never set.
     */
    private String bookmarkPath = "";

    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }

    public long getLocalID() {
        return localID;
    }

    public long getBookmarkUserID() {
        return bookmarkUserID;
    }

    public String getBookmarkTitle() {
        return bookmarkTitle;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public int getBookmarkPageID() {
        return bookmarkPageID;
    }

    public String getDateTime() {
        return dateTime;
    }

    public long getUgcid() {
        return ugcid;
    }

    /**
     * Where in its chapter: {"start":..,"end":..}, the page script's word range.
     */
    public String getBookmarkPath() {
        return bookmarkPath;
    }

    public void setBookMarkPath(String bookmarkPath) {
        this.bookmarkPath = bookmarkPath;
    }

    public void setLocalID(long localID) {
        this.localID = localID;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
