package com.rentalio.customui.toc;

/**
 * An entry of a book's table of contents: its title and the page file it opens.
 */
public class TableOfContentVO {
    private String title;
    private String mBaseUrl;

    public TableOfContentVO(String title, String mBaseUrl) {
        this.title = title;
        this.mBaseUrl = mBaseUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getmBaseUrl() {
        return mBaseUrl;
    }
}
