/*
 * Reuses the category book list request and its parsing, sends it instead to
 * fetchCategoriesCollectionsBooks, and repackages the parsed books with a collection count.
 * fillData lets the parent parse first and then reads the parent's result through super.getData(),
 * so getData returns the collection response only after fillData has run.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.constants.ServiceConstants;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.BooklistPerCategoryResponse;
import com.rentalio.services.kitaboo.response.FetchBooksForCollectionResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the books of a collection in a category: the category book list request sent to
 * fetchCategoriesCollectionsBooks with the collection title as one more header. The answer has the
 * book list's shape plus collectionCount.
 */
public class FetchBooksForCollectionRequest extends BookListPerCategoryRequest {

    /**
     * Null until fillData runs; getData falls back to the parent's response until then.
     */
    private FetchBooksForCollectionResponse mResponseObj;

    public FetchBooksForCollectionRequest(Context context, String deviceID, String userToken, String categoryName, String collectionTitle, int startIndex, int endIndex) {
        super(context, deviceID, categoryName, startIndex, endIndex, userToken, false);
        // Replaces the URL the parent constructor set from the category and index range.
        getClient().setUrl(ServiceConstants.SERVICE_SERVER_ROOT + String.format("services/api/reader/books/%1$s/ANDROID/books/fetchCategoriesCollectionsBooks", deviceID));
        getClient().addHeader("collectionTitle", collectionTitle);
    }

    @Override
    public Constants.SERVICETYPES getRequestType() {
        return Constants.SERVICETYPES.FETCH_BOOKS_FOR_COLLECTION;
    }

    @Override
    public void fillData(String responseData) {
        // Must come first: the lines below read the parent's parsed response.
        super.fillData(responseData);
        mResponseObj = new FetchBooksForCollectionResponse();
        mResponseObj.setSuccess(super.getData().isSuccess());
        // The cast holds only while the parent's response is a BooklistPerCategoryResponse. The
        // list is handed over by reference, not copied.
        mResponseObj.setBooksObj(((BooklistPerCategoryResponse) super.getData()).getmBookArrayList());
        try {
            // The response text is parsed a second time here. A missing or non-numeric
            // collectionCount is caught and printed, leaving the count at 0 while the books are
            // still kept.
            mResponseObj.setCollectionCountIfGroupColl(new JSONObject(responseData).getLong("collectionCount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IServiceResponse getData() {
        return mResponseObj != null ? mResponseObj : super.getData();
    }
}
