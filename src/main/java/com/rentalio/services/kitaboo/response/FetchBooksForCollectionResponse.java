/*
 * Carries a page of a collection's books with a collection count, tagged
 * FETCH_BOOKS_FOR_COLLECTION.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.interfaces.IBook;

import java.util.ArrayList;

public class FetchBooksForCollectionResponse extends BaseServiceResponse {
    /**
     * Replaced by reference through setBooksObj, never copied.
     */
    private ArrayList<IBook> mBookArrayList = new ArrayList<>();
    /**
     * Stays 0 when never set, which is what callers see when the answer had no readable
     * collectionCount.
     */
    private long collectionCountIfGroupColl;

    public FetchBooksForCollectionResponse() {
        super(Constants.SERVICETYPES.FETCH_BOOKS_FOR_COLLECTION);
    }

    public ArrayList<IBook> getmBookArrayList() {
        return mBookArrayList;
    }

    public void setBooksObj(ArrayList<IBook> books) {
        mBookArrayList = books;
    }

    public long getCollectionCountIfGroupColl() {
        return collectionCountIfGroupColl;
    }

    public void setCollectionCountIfGroupColl(long count) {
        collectionCountIfGroupColl = count;
    }
}
