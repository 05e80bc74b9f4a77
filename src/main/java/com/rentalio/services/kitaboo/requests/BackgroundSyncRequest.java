package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;

import org.json.JSONArray;

/**
 * The background sync of a user's data for a book (0: all books), sent to saveUGC: the pages the
 * books were last read at, [{"bookID":…,"page":…},…].
 */
public class BackgroundSyncRequest extends BaseServiceRequest {

    public BackgroundSyncRequest(Context context, String deviceID, String userToken, long bookID, long userID, JSONArray lastVisitedPages) {
        super(context, Constants.SERVICETYPES.BACKGROUND_SYNC_REQUEST, RequestMethod.POST,
                String.format("services/api/reader/ugc/%1$s/ANDROID/saveUGC", deviceID), userToken);
        getClient().addBody("", "{\"bookID\":" + bookID + ",\"userID\":" + userID + ",\"lastVisitedPages\":" + lastVisitedPages + "}");
    }
}
