/*
 * Builds a GET call that asks for a book's class by device id and book id, and turns the users
 * array of the answer into a BookClassInfoResponse.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.constants.ServiceConstants;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;
import com.rentalio.services.kitaboo.response.BookClassInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class of a book and its users, each with the user's share settings for them.
 */
public class BookClassInfoRequest extends BaseServiceRequest {

    public BookClassInfoRequest(Context context, String deviceID, String userToken, long bookID) {
        // The device id is the first format argument and the book id the second, so the
        // SERVICE_FETCH_CLASSES pattern must take them in that order.
        super(context, Constants.SERVICETYPES.FETCH_BOOK_CLASS_INFO, RequestMethod.GET,
                String.format(ServiceConstants.SERVICE_FETCH_CLASSES, deviceID, bookID), userToken);
    }

    @Override
    protected BaseServiceResponse newResponse(JSONObject jObj) throws JSONException {
        // getJSONArray throws JSONException when users is absent, so a missing key fails the parse
        // rather than giving an empty list.
        return new BookClassInfoResponse(jObj.getJSONArray("users"));
    }
}
