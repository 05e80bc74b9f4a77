package com.rentalio.customui.toc;

/**
 * An entry of a book's table of contents: its title, the page file it opens and the anchor in it.
 */
public class TableOfContentVO {
    private String title;
    private String mBaseUrl;
    private String anchor;

    public TableOfContentVO(String title, String mBaseUrl, String anchor) {
        this.title = title;
        this.mBaseUrl = mBaseUrl;
        this.anchor = anchor;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getTitle() {
        return title;
    }

    public String getmBaseUrl() {
        return mBaseUrl;
    }
}
