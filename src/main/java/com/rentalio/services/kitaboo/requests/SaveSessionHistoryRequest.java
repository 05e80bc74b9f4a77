/*
 * Posts the caller's session history object as it is to saveSessionHistoryForMutipleBooks, with no
 * answer parsing defined here.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;

import org.json.JSONObject;

/**
 * Saves the reading history: {"sessionHistory":[{"collection_book_id":…,"time":…},…]}.
 */
public class SaveSessionHistoryRequest extends BaseServiceRequest {

    public SaveSessionHistoryRequest(Context context, String deviceID, String userToken, JSONObject sessionHistory) {
        // The platform segment of this path is written Android in mixed case.
        super(context, Constants.SERVICETYPES.SAVE_SESSION_HISTORY_FORMUTIPLEBOOKS_REQUEST, RequestMethod.POST,
                String.format("services/api/reader/distribution/%1$s/Android/saveSessionHistoryForMutipleBooks", deviceID), userToken);
        // toString gives the whole object as compact JSON text.
        getClient().addBody("", sessionHistory.toString());
    }
}
