/*
 * Fetches the sub-categories of one category by GET, with the category name sent as a header and
 * not in the path. Each entry of subCategories becomes a UserCategoryVO holding its name and book
 * count. The requested name is kept and set on the response so that the response names its parent.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;
import com.rentalio.services.kitaboo.response.FetchSubCategoryResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sub-categories of one category, each with its number of books.
 */
public class FetchSubCategoryRequest extends BaseServiceRequest {

    /**
     * Copied into the response, because the answer itself is not read for the parent name.
     */
    private final String mCategoryName;

    public FetchSubCategoryRequest(Context context, String deviceID, String userToken, String categoryName) {
        super(context, Constants.SERVICETYPES.FETCH_SUB_CATEGORY_REQUEST, RequestMethod.GET,
                String.format("services/api/reader/books/%1$s/ANDROID/books/v2/subcategoryList", deviceID), userToken);
        // The path names only the device, so the category header is what picks the parent.
        getClient().addHeader("category", categoryName);
        mCategoryName = categoryName;
    }

    @Override
    protected BaseServiceResponse newResponse(JSONObject jObj) throws JSONException {
        FetchSubCategoryResponse response = new FetchSubCategoryResponse();
        response.setCategoryName(mCategoryName);
        JSONArray subCategories = jObj.getJSONArray("subCategories");
        for (int index = 0; index < subCategories.length(); index++) {
            UserCategoryVO categoryObj = new UserCategoryVO();
            categoryObj.setCategoryName(subCategories.getJSONObject(index).getString("name"));
            // bookCount is read with getLong, so a missing or non-numeric count throws
            // JSONException and fails the whole list; {"name":"Math","bookCount":12} gives a VO
            // named Math with 12 books.
            categoryObj.setNumberOfBooks(subCategories.getJSONObject(index).getLong("bookCount"));
            // Appends to the response's own list, which starts empty, so an empty subCategories
            // array gives an empty list, not null.
            response.getSubCategoryObjList().add(categoryObj);
        }
        return response;
    }
}
