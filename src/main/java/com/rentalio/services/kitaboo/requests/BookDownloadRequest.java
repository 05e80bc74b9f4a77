/*
 * Asks by GET for the offline download of one book and copies the URL and file size from the
 * answer into a BookDownloadServiceResponse.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;
import com.rentalio.services.kitaboo.response.BookDownloadServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where to download one book from, and the size of its file.
 */
public class BookDownloadRequest extends BaseServiceRequest {

    public BookDownloadRequest(Context context, String deviceID, String userToken, long bookID, String bookType) {
        // Arguments fill the path in order device, book type, book id: device "d1", type "t" and
        // book 42 give distribution/d1/t/42/downloadBook?state=offline.
        super(context, Constants.SERVICETYPES.DOWNLOADREQUEST, RequestMethod.GET,
                String.format("services/api/reader/distribution/%1$s/%2$s/%3$s/downloadBook?state=offline", deviceID, bookType, bookID), userToken);
    }

    @Override
    protected BaseServiceResponse newResponse(JSONObject jObj) throws JSONException {
        BookDownloadServiceResponse response = new BookDownloadServiceResponse();
        // bookURL is required, and getString throws JSONException without it.
        response.setBookURL(jObj.getString("bookURL"));
        // fileSize is optional: optString returns an empty string for a missing key, which matches
        // the response's own default.
        response.setFileSize(jObj.optString("fileSize"));
        return response;
    }
}
