/*
 * Carries the books of a category list answer, tagged FETCH_BOOKLIST_PER_CATEGORY_REQUREST.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.interfaces.IBook;

import java.util.ArrayList;

public class BooklistPerCategoryResponse extends BaseServiceResponse {
    /**
     * Starts empty. setBooksObj swaps in the caller's list by reference, so passing null makes the
     * getter return null.
     */
    private ArrayList<IBook> mBookArrayList = new ArrayList<>();

    public BooklistPerCategoryResponse() {
        super(Constants.SERVICETYPES.FETCH_BOOKLIST_PER_CATEGORY_REQUREST);
    }

    public ArrayList<IBook> getmBookArrayList() {
        return mBookArrayList;
    }

    public void setBooksObj(ArrayList<IBook> books) {
        mBookArrayList = books;
    }
}
