/*
 * Sends a session token to the mobileSession endpoint for a user and client and turns a 200 reply
 * into a UserVO inside a MobileSessionResponse. The token goes in the keyClockSessionToken header,
 * and this class adds no body. fillData also copies the reply's userToken and clientID into the
 * static Constants fields CUSTOME_URL_TOKEN and CUSTOME_CLIENT_ID. fillError turns transport
 * failures and server error bodies into ServiceException values and falls back to the
 * unknown-exception error whenever a body cannot be read. There is no prepack mode, and
 * redirection is not supported.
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
import com.rentalio.services.kitaboo.response.MobileSessionResponse;
import com.rentalio.services.utility.ServiceUtility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileSessionRequest implements IServiceRequest
{

    private NewRestClient mClient;
    private MobileSessionResponse mResponseObj;

    public MobileSessionRequest(Context context, String aUserId, String aClientId, String aSessionToken)
    {
        // aUserId fills the path segment where the other requests put a device ID. The root is
        // read only here, so a later redirect by the login request does not change an instance
        // that already exists.
        String url = ServiceConstants.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/mobileSession?clientID=%2$s", aUserId, aClientId);
        mClient= new NewRestClient(url, context);
        mClient.addHeader("Content-Type", "application/json");
        mClient.addHeader("Accept", "application/json");
        mClient.addHeader("keyClockSessionToken", aSessionToken);
    }

    @Override
    public NewRestClient getClient() {
        return mClient;
    }

    @Override
    public Constants.SERVICETYPES getRequestType() {
        return Constants.SERVICETYPES.MOBIL_SESSION_USER_LOGIN;
    }

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.POST;
    }

    @Override
    public boolean isRequestSuccessful(String aResponseStr)
    {
        try
        {
            // Unlike the other two requests, nothing replaces the reply; a body that is not JSON,
            // or that lacks responseCode, gives false.
            JSONObject jsonObj = new JSONObject(aResponseStr);
            String responseCode = jsonObj.getString("responseCode");
            if (responseCode.equalsIgnoreCase("200"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void fillData(String aResponseStr)
    {
        mResponseObj= new MobileSessionResponse();
        JSONObject jsonObj = null;
        try
        {
            // A body that is not JSON, or that lacks responseCode, throws before anything is set,
            // so the new response has no success value and no user.
            jsonObj = new JSONObject(aResponseStr);
            mResponseObj.setSuccess(jsonObj.getString("responseCode").equalsIgnoreCase("200"));
            // Comparing the boolean's text with "true" gives the same result as testing
            // isSuccess() directly, so the user is parsed only on code 200.
            if("true".equalsIgnoreCase(String.valueOf(mResponseObj.isSuccess())))
            {
                UserVO userVo = getUserVoFromResponse(jsonObj);
                mResponseObj.setUserVO(userVo);
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public boolean canRedirect()
    {
        return false;
    }

    @Override
    public void updateRedirectionUrl()
    {
    }

    @Override
    public IServiceResponse getData()
    {
        return mResponseObj;
    }

    @Override
    public void fillError(String aErrorString)
    {
        // The timeout strings get connectionerror 1001 and 1002. "Exception" and any unreadable
        // body share getUnknownException, which uses 1003.
        mResponseObj = new MobileSessionResponse();
        if (aErrorString.equalsIgnoreCase("ConnectTimeoutException"))
        {
            mResponseObj.setSuccess(false);
            HashMap<String, Integer> errorMap=new HashMap<String, Integer>();
            errorMap.put("connectionerror", 1001);
            mResponseObj.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getRequestType(), errorMap));
            return;
        }
        if (aErrorString.equalsIgnoreCase("SocketTimeoutException"))
        {
            mResponseObj.setSuccess(false);
            HashMap<String, Integer> errorMap=new HashMap<String, Integer>();
            errorMap.put("connectionerror", 1002);
            mResponseObj.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getRequestType(), errorMap));
            return;
        }
        if (aErrorString.equalsIgnoreCase("Exception"))
        {
            mResponseObj.setSuccess(false);
            mResponseObj.setErrorMessage(getUnknownException());
            return;
        }
        try
        {
            JSONObject jObj = new JSONObject(aErrorString);
            mResponseObj.setSuccess(false);
            // A missing invalidFields gives an empty map. A body without an int responseCode, or
            // that is not JSON, gets the unknown exception error.
            mResponseObj.setErrorMessage(getExeptionFromRespose(jObj));
        }
        catch (Exception e)
        {
            mResponseObj.setSuccess(false);
            mResponseObj.setErrorMessage(getUnknownException());
        }
    }

    /**
     * Builds a new error and map on every call, so callers never share one map.
     */
    private ServiceException getUnknownException()
    {
        HashMap<String, Integer> errorMap=new HashMap<String, Integer>();
        errorMap.put("connectionerror", 1003);
        return new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getRequestType(), errorMap);
    }

    /**
     * Fields missing from the reply stay unset on the UserVO instead of causing a failure. A
     * JSONException partway through returns the UserVO filled up to that point.
     */
    private UserVO getUserVoFromResponse(JSONObject jObj)
    {
        JSONArray jRoles = null;
        UserVO userVo = new UserVO();
        try
        {
            // The token and client ID go into static Constants fields before the UserVO is filled,
            // so they change for the whole process even if later parsing fails.
            if(jObj.has("userToken")) {
                Constants.CUSTOME_URL_TOKEN = jObj.getString("userToken");
                userVo.setToken(Constants.CUSTOME_URL_TOKEN);
            }
            if(jObj.has("clientID")) {
                Constants.CUSTOME_CLIENT_ID = jObj.getString("clientID");
                userVo.setClientID(Constants.CUSTOME_CLIENT_ID);
            }
            if(jObj.has("user"))
            {
                JSONObject jsonUser = jObj.getJSONObject("user");
                if(jsonUser.has("id"))
                    userVo.setUserID(jsonUser.getLong("id"));
                if(jsonUser.has("firstName"))
                    userVo.setFirstName(jsonUser.getString("firstName"));
                if(jsonUser.has("lastName"))
                    userVo.setLastName(jsonUser.getString("lastName"));
                if(jsonUser.has("userName"))
                    userVo.setUserName(jsonUser.getString("userName"));
                if(jsonUser.has("email"))
                    userVo.setEMail(jsonUser.getString("email"));
                if(jsonUser.has("roles"))
                {
                    jRoles = jsonUser.getJSONArray("roles");
                    // Each role overwrites the previous id and name, so the last role's values
                    // remain. An entry that is not an object throws ClassCastException. That
                    // escapes this JSONException catch and is swallowed by fillData, so no UserVO
                    // is set.
                    for(int i=0;i<jRoles.length();i++)
                    {
                        JSONObject jsonRoleChild = (JSONObject) jRoles.get(i);
                        if(jsonRoleChild.has("id"))
                            userVo.setRoleID(jsonRoleChild.getString("id"));
                        if(jsonRoleChild.has("name"))
                            userVo.setRoleName(jsonRoleChild.getString("name"));
                        jsonRoleChild.has("desc");
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return userVo;
    }

    /**
     * Unlike the other two requests, a failure here returns the unknown-exception error instead of
     * null, so fillError always attaches an error.
     */
    private ServiceException getExeptionFromRespose(JSONObject aErrorObj)
    {
        try
        {
            HashMap<String, Integer> errorMap=aErrorObj.has("invalidFields")?(HashMap<String, Integer>) ServiceUtility.jsontoMap(aErrorObj.getJSONObject("invalidFields")):new HashMap<String, Integer>();
            return new ServiceException(aErrorObj.getInt("responseCode"), (aErrorObj.has("responseMsg")?aErrorObj.getString("responseMsg"):""), getRequestType(), errorMap);
        }
        catch (Exception ex)
        {
            return getUnknownException();
        }
    }
}
