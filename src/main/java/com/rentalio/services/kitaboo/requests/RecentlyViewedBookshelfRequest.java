/*
 * Reuses the category book list request with an empty category and a 0 to 0 range, and points it
 * at fetchRecentlyViewed. Once the parent has parsed the answer, fillData copies the success flag
 * and book list into a RecentlyViewedBookshelfResponse, which getData then returns.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.constants.ServiceConstants;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.BooklistPerCategoryResponse;
import com.rentalio.services.kitaboo.response.RecentlyViewedBookshelfResponse;

/**
 * The books the user viewed last, newest first: the category book list request sent to
 * fetchRecentlyViewed, whose answer has the book list's shape.
 */
public class RecentlyViewedBookshelfRequest extends BookListPerCategoryRequest {

    /**
     * Null until fillData runs; getData returns the parent's response until then.
     */
    private RecentlyViewedBookshelfResponse mResponseObj;

    public RecentlyViewedBookshelfRequest(Context context, String deviceID, String userToken) {
        super(context, deviceID, "", 0, 0, userToken, false);
        // Replaces the URL the parent constructor built from the empty category and zero indexes.
        getClient().setUrl(ServiceConstants.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/fetchRecentlyViewed", deviceID));
    }

    @Override
    public Constants.SERVICETYPES getRequestType() {
        return Constants.SERVICETYPES.RECENTLY_VIEWED_BOOKSHELF;
    }

    @Override
    public void fillData(String responseData) {
        // Must run first, because the lines below read the parent's parsed response through
        // super.getData().
        super.fillData(responseData);
        mResponseObj = new RecentlyViewedBookshelfResponse();
        mResponseObj.setSuccess(super.getData().isSuccess());
        // The cast relies on the parent's response being a BooklistPerCategoryResponse. The book
        // list is the same object, not a copy.
        mResponseObj.setBooksObj(((BooklistPerCategoryResponse) super.getData()).getmBookArrayList());
    }

    @Override
    public IServiceResponse getData() {
        return mResponseObj != null ? mResponseObj : super.getData();
    }
}
