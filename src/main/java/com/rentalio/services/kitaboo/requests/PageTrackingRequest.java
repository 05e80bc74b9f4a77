/*
 * Posts a book id and a user id to saveTrackingData. Without reading the answer body, it returns a
 * PageTrackingServiceResponse that carries the book id it was sent for.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;
import com.rentalio.services.kitaboo.response.PageTrackingServiceResponse;

import org.json.JSONObject;

/**
 * Saves the tracking of a book the user has watched or read.
 */
public class PageTrackingRequest extends BaseServiceRequest {

    /**
     * Kept because the response gets its book id only from here, not from the server's reply.
     */
    private final long mBookID;

    public PageTrackingRequest(Context context, String deviceID, String userToken, long bookID, long userID) {
        super(context, Constants.SERVICETYPES.PAGETRACKINGREQUEST, RequestMethod.POST,
                String.format("services/api/reader/analytics/%1$s/ANDROID/saveTrackingData", deviceID), userToken);
        // Both ids go in as bare numbers: book 42 and user 7 send {"bookID":42,"userID":7}.
        getClient().addBody("", "{\"bookID\":" + bookID + ",\"userID\":" + userID + "}");
        mBookID = bookID;
    }

    @Override
    protected BaseServiceResponse newResponse(JSONObject jObj) {
        PageTrackingServiceResponse response = new PageTrackingServiceResponse();
        // The reply is ignored, and only the stored id is reported.
        response.setBookID(mBookID);
        return response;
    }
}
