/*
 * A GET for a user's book statistics in one class. Its path is
 * ServiceConstants.SERVICE_ANALYTICS_FETCH_ANALYTICS formatted with the device ID, book ID and
 * class ID, and the answer's analytics object is parsed into a BookClassAnalyticsResponse.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.constants.ServiceConstants;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;
import com.rentalio.services.kitaboo.response.BookClassAnalyticsResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's statistics of a book in one of its classes.
 */
public class BookClassAnalyticsRequest extends BaseServiceRequest {

    public BookClassAnalyticsRequest(Context context, String deviceID, String userToken, long bookID, String classID) {
        super(context, Constants.SERVICETYPES.FETCH_BOOK_CLASS_ANALYTICS, RequestMethod.GET,
                String.format(ServiceConstants.SERVICE_ANALYTICS_FETCH_ANALYTICS, deviceID, bookID, classID), userToken);
    }

    @Override
    protected BaseServiceResponse newResponse(JSONObject jObj) throws JSONException {
        // A successful answer without an analytics object throws here, and fillData then reports
        // it as error 1003.
        return new BookClassAnalyticsResponse(jObj.getJSONObject("analytics"));
    }
}
