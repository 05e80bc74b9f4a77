/*
 * Posts to the webViewUser validation path with the client id in the query and the web login
 * values in headers. It then reads the user from the answer into a WebViewUserTokenResponse.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;
import com.rentalio.services.kitaboo.response.WebViewUserTokenResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with what the web login page handed back: its token, user id, status and bookshelf
 * version, sent as headers.
 */
public class WebViewUserTokenRequest extends BaseServiceRequest {

    public WebViewUserTokenRequest(Context context, String deviceID, String clientID, String userToken, String userID, String status, String bookshelfVersion) {
        // The platform segment here is PC, not ANDROID. The token is not in the URL and goes only
        // as the request's token argument.
        super(context, Constants.SERVICETYPES.LOGINFROMWEBVIEW, RequestMethod.POST,
                String.format("services/api/reader/user/%1$s/PC/validation/webViewUser?clientID=%2$s", deviceID, clientID), userToken);
        // The user id, status and bookshelf version go as three headers, each passed as the string
        // given.
        getClient().addHeader("userid", userID);
        getClient().addHeader("status", status);
        getClient().addHeader("bookshelfversion", bookshelfVersion);
    }

    @Override
    protected BaseServiceResponse newResponse(JSONObject jObj) throws JSONException {
        WebViewUserTokenResponse response = new WebViewUserTokenResponse();
        // The user is read by the inherited getUserVO, the same way as for token validation.
        response.setUserVO(getUserVO(jObj));
        return response;
    }
}
