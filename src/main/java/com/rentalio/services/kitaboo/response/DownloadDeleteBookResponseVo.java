package com.rentalio.services.kitaboo.response;

/**
 * One book of a bulk download or delete answer.
 */
public class DownloadDeleteBookResponseVo {
    private long bookId;
    private String bookUrl;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }
}
