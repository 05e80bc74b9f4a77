/*
 * Response of the recently-viewed-bookshelf service type that holds a list of books for the caller
 * to read back.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.interfaces.IBook;

import java.util.ArrayList;

public class RecentlyViewedBookshelfResponse extends BaseServiceResponse {
    /**
     * Starts as an empty list rather than null, so reading it before setBooksObj gives an empty
     * list.
     */
    private ArrayList<IBook> mBookArrayList = new ArrayList<>();

    public RecentlyViewedBookshelfResponse() {
        super(Constants.SERVICETYPES.RECENTLY_VIEWED_BOOKSHELF);
    }

    public ArrayList<IBook> getmBookArrayList() {
        return mBookArrayList;
    }

    /**
     * Stores the caller's list object itself, not a copy; after passing null, the getter returns
     * null.
     */
    public void setBooksObj(ArrayList<IBook> books) {
        mBookArrayList = books;
    }
}
