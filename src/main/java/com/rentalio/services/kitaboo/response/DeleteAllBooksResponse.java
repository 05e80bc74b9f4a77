/*
 * Holds the book id and URL pairs that a bulk request answered with when it was sent for delete
 * all.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;

import java.util.ArrayList;

public class DeleteAllBooksResponse extends BaseServiceResponse {
    /**
     * Starts empty. The setter stores the caller's list itself, not a copy.
     */
    private ArrayList<DownloadDeleteBookResponseVo> books = new ArrayList<>();

    public DeleteAllBooksResponse() {
        super(Constants.SERVICETYPES.DELETE_ALL_BOOKS_REQUEST);
    }

    public ArrayList<DownloadDeleteBookResponseVo> getDeleteAllBooksResponseObj() {
        return books;
    }

    public void setDeleteAllBooksResponseObj(ArrayList<DownloadDeleteBookResponseVo> books) {
        this.books = books;
    }
}
