/*
 * Holds the book id and URL pairs that a bulk request answered with when it was sent for download
 * all.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;

import java.util.ArrayList;

public class DownloadAllBooksResponse extends BaseServiceResponse {
    /**
     * Starts empty. The setter keeps the given list itself, so later changes to it show here.
     */
    private ArrayList<DownloadDeleteBookResponseVo> books = new ArrayList<>();

    public DownloadAllBooksResponse() {
        super(Constants.SERVICETYPES.DOWNLOAD_ALL_BOOKS_REQUEST);
    }

    public ArrayList<DownloadDeleteBookResponseVo> getDownloadAllBooksResponseObj() {
        return books;
    }

    public void setDownloadAllBooksResponseObj(ArrayList<DownloadDeleteBookResponseVo> books) {
        this.books = books;
    }
}
