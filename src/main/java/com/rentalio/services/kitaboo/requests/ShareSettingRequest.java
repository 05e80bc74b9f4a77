/*
 * Posts a book's share and receive choices for a list of users, to a path made from the
 * SERVICE_SHARE_RECIEVE_SETTING_SERVICE pattern filled with the device id and then the book id.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.constants.ServiceConstants;

import org.json.JSONArray;

/**
 * Saves whom the user shares a book's highlights with and receives them from:
 * {"users":[{"userID":…,"share":…,"receive":…},…]}.
 */
public class ShareSettingRequest extends BaseServiceRequest {

    public ShareSettingRequest(Context context, String deviceID, String userToken, long bookID, JSONArray users) {
        super(context, Constants.SERVICETYPES.SAVE_SHARE_SETTING, RequestMethod.POST,
                String.format(ServiceConstants.SERVICE_SHARE_RECIEVE_SETTING_SERVICE, deviceID, bookID), userToken);
        // The array's JSON text is wrapped under users, so an empty array sends {"users":[]}.
        getClient().addBody("", "{\"users\":" + users + "}");
    }
}
