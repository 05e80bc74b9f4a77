/*
 * Builds a service call's client and parses its answer. The constructor fixes the URL and headers.
 * The adapter then calls isRequestSuccessful, next fillData or fillError, and finally getData,
 * which is null until one of the fill methods has run. Subclasses add their body through
 * getClient() and override newResponse to parse more. fillError's recursion always ends in the
 * fixed "Exception" branch.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.services.client.NewRestClient;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.constants.ServiceConstants;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceRequest;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;
import com.rentalio.services.utility.ServiceUtility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call to {ROOT}path with the user token in the usertoken header. An answer succeeds when its
 * responseCode is 200; its response carries only the outcome unless a subclass parses more in
 * newResponse. Errors are mapped as in the other requests: the three exception names give
 * connectionerror 1001, 1002 and 1003, anything else is read as a JSON error body.
 */
public class BaseServiceRequest implements IServiceRequest {

    private final NewRestClient mClient;
    private final Constants.SERVICETYPES mRequestType;
    private final RequestMethod mRequestMethod;
    private BaseServiceResponse mResponseObj;

    public BaseServiceRequest(Context context, Constants.SERVICETYPES requestType, RequestMethod requestMethod, String path, String userToken) {
        mRequestType = requestType;
        mRequestMethod = requestMethod;
        // The root is read at construction, so a root set in KitabooServiceAPI's constructor
        // applies to every request built after it.
        mClient = new NewRestClient(ServiceConstants.SERVICE_SERVER_ROOT + path, context);
        mClient.addHeader("Content-Type", "application/json");
        mClient.addHeader("Accept", "application/json");
        mClient.addHeader("usertoken", userToken);
    }

    @Override
    public NewRestClient getClient() {
        return mClient;
    }

    @Override
    public Constants.SERVICETYPES getRequestType() {
        return mRequestType;
    }

    @Override
    public RequestMethod getRequestMethod() {
        return mRequestMethod;
    }

    @Override
    public boolean isRequestSuccessful(String responseString) {
        try {
            // Android's org.json getString also returns a numeric 200 as "200". A body that is not
            // JSON, or one without responseCode, gives false.
            return new JSONObject(responseString).getString("responseCode").equalsIgnoreCase("200");
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public boolean canRedirect() {
        return false;
    }

    @Override
    public void updateRedirectionUrl() {
    }

    @Override
    public void fillData(String responseString) {
        try {
            JSONObject jObj = new JSONObject(responseString);
            // If newResponse throws, setSuccess is never reached and the catch replaces the
            // response with the 1003 error.
            mResponseObj = newResponse(jObj);
            mResponseObj.setSuccess(jObj.getString("responseCode").equalsIgnoreCase("200"));
        } catch (JSONException e) {
            e.printStackTrace();
            fillError("Exception");
        }
    }

    /**
     * The response of this call, filled from the answer.
     */
    protected BaseServiceResponse newResponse(JSONObject jObj) throws JSONException {
        return new BaseServiceResponse(mRequestType);
    }

    @Override
    public IServiceResponse getData() {
        return mResponseObj;
    }

    @Override
    public void fillError(String errorString) {
        // A new response each time, so any response fillData had begun is discarded.
        mResponseObj = new BaseServiceResponse(mRequestType);
        mResponseObj.setSuccess(false);
        HashMap<String, Integer> errorMap = new HashMap<String, Integer>();
        // errorString is matched whole, ignoring case. Only a string equal to one of these names
        // takes a fixed error, and all three use responseCode 1.
        if (errorString.equalsIgnoreCase("ConnectTimeoutException")) {
            errorMap.put("connectionerror", 1001);
            mResponseObj.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", mRequestType, errorMap));
        } else if (errorString.equalsIgnoreCase("SocketTimeoutException")) {
            errorMap.put("connectionerror", 1002);
            mResponseObj.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", mRequestType, errorMap));
        } else if (errorString.equalsIgnoreCase("Exception")) {
            errorMap.put("connectionerror", 1003);
            mResponseObj.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", mRequestType, errorMap));
        } else {
            try {
                // Other text is read as a JSON error body: {"responseCode":500,"responseMsg":"x"}
                // gives ServiceException(500, "x", type, {}), and responseMsg becomes "" when
                // absent.
                JSONObject jObj = new JSONObject(errorString);
                JSONObject invalidFields = jObj.optJSONObject("invalidFields");
                if (invalidFields != null) {
                    // If jsontoMap returns a Map that is not a HashMap, this cast throws
                    // ClassCastException, which the JSONException catch does not take.
                    errorMap = (HashMap<String, Integer>) ServiceUtility.jsontoMap(invalidFields);
                }
                mResponseObj.setErrorMessage(new ServiceException(jObj.getInt("responseCode"), jObj.optString("responseMsg"), mRequestType, errorMap));
            } catch (JSONException e) {
                e.printStackTrace();
                // A non-JSON body or a missing responseCode lands here. The retry hits the
                // "Exception" branch, so the recursion stops after one step with code 1003.
                fillError("Exception");
            }
        }
    }

    /**
     * The user of a sign-in answer: top-level userToken and clientID, and the user object.
     */
    protected static UserVO getUserVO(JSONObject jObj) throws JSONException {
        // Every key here is required: a missing one throws JSONException, which inside newResponse
        // turns the whole answer into the 1003 error through fillData.
        JSONObject jsonUser = jObj.getJSONObject("user");
        UserVO userVo = new UserVO();
        userVo.setToken(jObj.getString("userToken"));
        userVo.setClientID(jObj.getString("clientID"));
        userVo.setUserID(jsonUser.getLong("id"));
        userVo.setFirstName(jsonUser.getString("firstName"));
        userVo.setLastName(jsonUser.getString("lastName"));
        userVo.setUserName(jsonUser.getString("userName"));
        userVo.setEMail(jsonUser.getString("email"));
        return userVo;
    }
}
