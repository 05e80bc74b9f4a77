/*
 * Builds the POST that authenticates a user name and password for a device and turns the reply
 * into a LoginResponse. The constructor forms the URL from ServiceConstants.SERVICE_SERVER_ROOT,
 * adds clientID as a query parameter only when one is given, and puts the credentials in a JSON
 * body. The caller passes the reply to isRequestSuccessful and fillData, or the failure text to
 * fillError, then reads getData; each fill method replaces the stored response.
 * updateRedirectionUrl writes the new host into the shared SERVICE_SERVER_ROOT before rebuilding
 * this request's URL. In prepack mode a fixed successful login body replaces the server reply.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.NewRestClient;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.constants.ServiceConstants;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceRequest;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.LoginResponse;
import com.rentalio.services.utility.ServiceUtility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginServiceRequest implements IServiceRequest
{

    private NewRestClient _client;
    /**
     * Kept for getUserName and getPassword; fillData also copies _userName into the response as
     * both the user name and the email.
     */
    private String _userName="", _password="";
    private String _deviceID="";
    private LoginResponse _responseObj;
    /**
     * An empty or null value means no clientID query parameter; setServiceUrl reads it again.
     */
    private String _clientID="";
    private boolean mIsPrepack=false;

    public LoginServiceRequest(Context context, String _userName, String _password, String _deviceID, String _clientID, boolean isPrepack)
    {
        this._userName = _userName;
        this._password = _password;
        this._clientID=_clientID;
        this._deviceID = _deviceID;
        this.mIsPrepack=isPrepack;
        // Example: with an empty clientID the URL ends in /authenticateUser, and with clientID 42
        // it ends in /authenticateUser?clientID=42. setServiceUrl repeats this same choice, so
        // both must be changed together.
        String url = (TextUtils.isEmpty(this._clientID)?ServiceConstants.SERVICE_SERVER_ROOT +
                String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser", _deviceID):
                ServiceConstants.SERVICE_SERVER_ROOT +
                        String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser?clientID=%2$s", _deviceID, this._clientID));

        _client= new NewRestClient(url, context);
        String reqBody = "";
        try {
            // If building the JSON fails, reqBody stays empty and the request is still built.
            reqBody = getJSonLoginString(_userName, _password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        _client.addBody("", reqBody);
        _client.addHeader("Content-Type", "application/json");
        _client.addHeader("Accept", "application/json");
    }

    /**
     * Produces {"user":{"userName":...,"password":...}} with these fixed keys.
     */
    private String getJSonLoginString(String userID, String password) throws JSONException
    {
        JSONObject jObjroot= new JSONObject();//root
        JSONObject jObjUser= new JSONObject();
        jObjUser.put("userName", userID);
        jObjUser.put("password", password);
        jObjroot.put("user", jObjUser);
        return jObjroot.toString();
    }

    @Override
    public NewRestClient getClient()
    {
        return _client;
    }

    @Override
    public Constants.SERVICETYPES getRequestType()
    {
        return Constants.SERVICETYPES.LOGINREQUEST;
    }

    @Override
    public boolean isRequestSuccessful(String responseString)
    {
        JSONObject jObj = null;
        try
        {
            // In prepack mode the passed string is ignored and the fixed body, with responseCode
            // 200, always gives true.
            if(mIsPrepack){
                jObj= new JSONObject(getResponse());
            }
            else{
                jObj= new JSONObject(responseString);
            }
            String responseCode= jObj.getString("responseCode");
            if(responseCode.equalsIgnoreCase("200"))
            return true;
            else
                return false;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public RequestMethod getRequestMethod()
    {
        return RequestMethod.POST;
    }

    public String getUserName()
    {
        return _userName;
    }

    public String getPassword()
    {
        return _password;
    }

    @Override
    public boolean canRedirect()
    {
        // Returns true, the only one of the three requests here that does.
        return true;
    }

    @Override
    public void updateRedirectionUrl()
    {
        try
        {
            String strServerRedirectURL = "";
            // The redirect host is read from responseMsg of the client's last response; without
            // that key nothing changes.
            JSONObject jObj = new JSONObject(getClient().getResponse());
            if(jObj.has("responseMsg"))
            {
                strServerRedirectURL = jObj.getString("responseMsg");
                // This overwrites the process-wide root, so any request built after this point
                // that reads SERVICE_SERVER_ROOT, such as the category and mobile session
                // requests, targets the new host. Because paths are appended directly, the value
                // must end with a slash.
                ServiceConstants.SERVICE_SERVER_ROOT = strServerRedirectURL;
                setServiceUrl();
            }
        }
        catch (JSONException e)
        {
            if (Constants.IS_DEBUG_ENABLED)
                e.printStackTrace();
        }
    }

    /**
     * Must run after the root is updated, because it reads SERVICE_SERVER_ROOT when called; it
     * reuses _deviceID and _clientID from the constructor.
     */
    private void setServiceUrl()
    {
        String url = (TextUtils.isEmpty(_clientID)?ServiceConstants.SERVICE_SERVER_ROOT +
                String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser", _deviceID):
                ServiceConstants.SERVICE_SERVER_ROOT +
                        String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser?clientID=%2$s", _deviceID, _clientID));
        _client.setUrl(url);
    }

    @Override
    public void fillData(String responseString)
    {

        // Created before parsing, so a failure still leaves a non-null result that is marked
        // unsuccessful.
        _responseObj= new LoginResponse();
        JSONObject jObj = null;
        try
        {
            if(mIsPrepack){
                jObj= new JSONObject(getResponse());
            }
            else{
                jObj= new JSONObject(responseString);
            }
            boolean isSuccess=(jObj.getString("responseCode").equalsIgnoreCase("200")?true:false);
            _responseObj.setSuccess(isSuccess);
            // user, id, firstName, roles, clientID and userToken are required. A missing one
            // throws, the catch marks the response unsuccessful, and every field after it stays unset. Without
            // firstName, for example, roles, client id and token are never filled.
            JSONObject jObjUser=jObj.getJSONObject("user");
            _responseObj.setUserid(jObjUser.getInt("id"));

            // The user name and email come from what the caller passed, not from the server reply.
            _responseObj.setUserName(_userName);
            if(jObjUser.has("profilePicURL"))
                _responseObj.setProfilePicUrl(jObjUser.getString("profilePicURL"));
            _responseObj.setFirstName(jObjUser.getString("firstName"));
            // lastName is optional and becomes an empty string rather than staying unset.
            if (jObjUser.has("lastName"))
                _responseObj.setLastName(jObjUser.getString("lastName"));
            else
                _responseObj.setLastName("");
            _responseObj.setEmailID(_userName);
            // clientAuthToken is read from the top level, not from user, and stays unset when it
            // is missing.
            if(jObj.has("clientAuthToken"))
                _responseObj.setClientAuthToken(jObj.getString("clientAuthToken"));
            JSONArray jArrRoles= jObjUser.getJSONArray("roles");
            // Each role overwrites the previous role id and name, so with several roles only the
            // last one is kept. A description can remain from an earlier role if a later role has
            // no desc.
            for (int count=0;count<jArrRoles.length();count++)
            {
                JSONObject roleObj= jArrRoles.getJSONObject(count);
                _responseObj.setRoleID(roleObj.getString("id"));
                _responseObj.setRoleName(roleObj.getString("name"));
                if(roleObj.has("desc"))
                    _responseObj.setRoleDescription(roleObj.getString("desc"));
            }

            // clientID and userToken are top-level fields; getString returns a numeric clientID as
            // text, so 42 becomes "42".
            _responseObj.setClientID(jObj.getString("clientID"));
            _responseObj.setUserToken(jObj.getString("userToken"));

        }
        catch (Exception e)
        {
            // When responseCode is 200 but a required field is missing, success is set back to
            // false here; a non-200 body was already false.
            _responseObj.setSuccess(false);
        }

    }

    @Override
    public IServiceResponse getData()
    {
        return _responseObj;
    }

    @Override
    public void fillError(String errorString)
    {

        _responseObj=new LoginResponse();
        // Same sentinel handling as the category request. A body that is not JSON lands in the
        // empty catch, so success is never set on the new response and no error message is
        // attached.
        if (errorString.equalsIgnoreCase("ConnectTimeoutException"))
        {
            _responseObj.setSuccess(false);
            HashMap<String, Integer> errorMap=new HashMap<String, Integer>();
            errorMap.put("connectionerror", 1001);
            _responseObj.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getRequestType(), errorMap));
            return;
        }
        if (errorString.equalsIgnoreCase("SocketTimeoutException"))
        {
            _responseObj.setSuccess(false);
            HashMap<String, Integer> errorMap=new HashMap<String, Integer>();
            errorMap.put("connectionerror", 1002);
            _responseObj.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getRequestType(), errorMap));
            return;
        }
        if (errorString.equalsIgnoreCase("Exception"))
        {
            _responseObj.setSuccess(false);
            HashMap<String, Integer> errorMap=new HashMap<String, Integer>();
            errorMap.put("connectionerror", 1003);
            _responseObj.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getRequestType(), errorMap));
            return;
        }
        try
        {

            JSONObject jObj = new JSONObject(errorString);
            _responseObj.setSuccess(false);
            // The error message is null when an int responseCode is missing.
            _responseObj.setErrorMessage(getExeptionFromRespose(jObj));

        }

        catch (Exception e)
        {

        }

    }
    /**
     * Uses the invalidFields map or an empty map, and responseMsg or an empty string. It returns
     * null on any failure, such as a responseCode that is not an int.
     */
    private ServiceException getExeptionFromRespose(JSONObject errorObj)
    {
        try
        {
            HashMap<String, Integer> errorMap=errorObj.has("invalidFields")?(HashMap<String, Integer>) ServiceUtility.jsontoMap(errorObj.getJSONObject("invalidFields")):new HashMap<String, Integer>();
            return new ServiceException(errorObj.getInt("responseCode"), (errorObj.has("responseMsg")?errorObj.getString("responseMsg"):""), getRequestType(), errorMap);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Fixed prepack login body with responseCode 200, one role, and top-level userToken and
     * clientID, so fillData fills every field, including lastName and the profile picture.
     */
    private String getResponse() {
        return "{"+
                "\"responseCode\":200,"+
                "\"responseMsg\":\"OK\","+
                "\"timestamp\":\"2019-10-07 11:32:17\","+
                "\"user\":{"+
                "   \"id\":1922399,"+
                "    \"firstName\":\"Sample\","+
                "   \"lastName\":\"1\","+
                "   \"email\":\"user1@mail.example\","+
                "    \"roles\":[{"+
                "            \"id\":1,"+
                "            \"name\":\"INSTRUCTOR\","+
                "            \"desc\":\"Distributes book\""+
                "         }"+
                "      ],"+
                "\"userName\":\"user1@mail.example\","+
                "\"usernameForInstitute\":false,"+
                "\"trialUser\":false,"+
                "\"sessionCount\":0,"+
                "\"profilePicURL\":\"https://content.example/users/1922399.jpg\","+
                "\"coverPhotoURL\":\"\","+
                "\"userID\":1922399,"+
                "\"clientID\":836,"+
                "\"level\":2"+
                "},"+
                "\"userToken\":\"USER_TOKEN_PLACEHOLDER\","+
                "\"clientID\":836"+
                "}" + "\n";
    }


}
