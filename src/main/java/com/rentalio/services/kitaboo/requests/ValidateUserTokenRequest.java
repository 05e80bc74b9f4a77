/*
 * Sends the user token both in the query string and as the request's token argument. It reads the
 * user from the answer with getUserVO and wraps it in a ValidateUserTokenResponse.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;
import com.rentalio.services.kitaboo.response.ValidateUserTokenResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a user token (deep link, web login) and gives the user it belongs to.
 */
public class ValidateUserTokenRequest extends BaseServiceRequest {

    public ValidateUserTokenRequest(Context context, String deviceID, String userToken) {
        // String.format puts the token into the URL word for word and does not URL-encode it.
        super(context, Constants.SERVICETYPES.VALID_USER_TOKEN, RequestMethod.GET,
                String.format("services/api/reader/user/%1$s/ANDROID/validateUserToken?usertoken=%2$s", deviceID, userToken), userToken);
    }

    @Override
    protected BaseServiceResponse newResponse(JSONObject jObj) throws JSONException {
        ValidateUserTokenResponse response = new ValidateUserTokenResponse();
        // The user details come from the same answer object, read by the inherited getUserVO.
        response.setUserVO(getUserVO(jObj));
        return response;
    }
}
