/*
 * Asks by GET for a client web page URL, chosen by client id and a numeric page type, and returns
 * it in a ForgotPasswordResponse.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;
import com.rentalio.services.kitaboo.response.ForgotPasswordResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client's web page of the given type (1: forgot password).
 */
public class ForgotPasswordRequest extends BaseServiceRequest {

    public ForgotPasswordRequest(Context context, String deviceID, String clientID, int type) {
        // The token argument is an empty string. The type is formatted as text, so type 1 ends the
        // query in &type=1.
        super(context, Constants.SERVICETYPES.FORGOT_PASSWORD_REQUEST_URL, RequestMethod.GET,
                String.format("services/api/reader/user/%1$s/ANDROID/getClientUrl?clientID=%2$s&type=%3$s", deviceID, clientID, type), "");
    }

    @Override
    protected BaseServiceResponse newResponse(JSONObject jObj) throws JSONException {
        ForgotPasswordResponse response = new ForgotPasswordResponse();
        // url is required, and getString throws JSONException without it.
        response.setForgotUrl(jObj.getString("url"));
        return response;
    }
}
