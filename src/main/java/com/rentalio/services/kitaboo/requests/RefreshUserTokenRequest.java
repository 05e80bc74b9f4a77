package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;
import com.rentalio.services.kitaboo.response.RefreshUserTokenResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trades an expired user token for a new one. The response names the request that failed on the
 * old token, so that its caller can send it again.
 */
public class RefreshUserTokenRequest extends BaseServiceRequest {

    private final String mCallbackRequestType;

    public RefreshUserTokenRequest(Context context, String deviceID, String userToken, String callbackRequestType) {
        super(context, Constants.SERVICETYPES.REFRESH_USER_TOKEN, RequestMethod.GET,
                String.format("ext/api/user/%1$s/ANDROID/validateUserToken?usertoken=%2$s", deviceID, userToken), userToken);
        mCallbackRequestType = callbackRequestType;
    }

    @Override
    protected BaseServiceResponse newResponse(JSONObject jObj) throws JSONException {
        RefreshUserTokenResponse response = new RefreshUserTokenResponse();
        response.setUserVO(getUserVO(jObj));
        response.setCallbackRequestType(mCallbackRequestType);
        return response;
    }
}
