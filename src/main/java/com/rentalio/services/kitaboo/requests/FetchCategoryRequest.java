/*
 * Builds the GET request that lists a user's book categories for one device and turns the reply
 * into a FetchCategoryResponse. The constructor picks one of two category paths from the
 * is_ltpm_client resource flag and puts the user token in a header on a NewRestClient. The caller
 * sends the request through getClient. It then passes the reply body to isRequestSuccessful and
 * fillData, or the failure text to fillError, and reads the result from getData. fillData and
 * fillError each replace the stored response, so getData returns whichever ran last, and null
 * before either runs. In prepack mode the server body is ignored and a fixed JSON listing seven
 * categories is parsed in its place.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.services.client.NewRestClient;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.constants.ServiceConstants;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceRequest;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.FetchCategoryResponse;
import com.rentalio.services.utility.ServiceUtility;
import com.rentalio.userlib.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchCategoryRequest implements IServiceRequest
{
    private Context mContext;
    /**
     * When true, isRequestSuccessful and fillData parse getCategoryResponse and never look at the
     * string they are given.
     */
    private boolean mIsPrepackApp=false;
    /**
     * Kept so updateRedirectionUrl can rebuild the path on a new host; the constructor also
     * formats it into the first URL.
     */
    private final String _deviceID;
    private NewRestClient _client;
    /**
     * Null until fillData or fillError runs; each of them creates a new object here rather than
     * updating the old one.
     */
    private FetchCategoryResponse fetchCategoryResponse;

    /**
     * Name and count pair with both values held as strings, and no parsing or checks in its
     * setters.
     */
    public class BookCategory
    {
        private String categoryName;
        private String numberOfBooks;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getNumberOfBooks() {
            return numberOfBooks;
        }

        public void setNumberOfBooks(String numberOfBooks) {
            this.numberOfBooks = numberOfBooks;
        }
    }

    /**
     * The root is read from ServiceConstants.SERVICE_SERVER_ROOT once, here, and deviceId fills
     * the first path argument. The ltpm client gets the categories path and every other client
     * gets v2/categories; fillData reads the same flag again when counting books.
     */
    public FetchCategoryRequest(final Context context, String deviceId, String userToken, boolean isPrepack)
    {
        _deviceID = deviceId;
        mContext=context;
        mIsPrepackApp=isPrepack;
        String url=null;
        if(mContext.getResources().getBoolean(R.bool.is_ltpm_client)) {
            url = ServiceConstants.SERVICE_SERVER_ROOT +
                    String.format("services/api/reader/books/%1$s/ANDROID/books/categories", deviceId);
        } else {
            url = ServiceConstants.SERVICE_SERVER_ROOT +
                    String.format("services/api/reader/books/%1$s/ANDROID/books/v2/categories", deviceId);
        }
        _client= new NewRestClient(url, context);
        // The token is only placed in the usertoken header and not kept in a field, so it cannot
        // be changed after construction.
        _client.addHeader("usertoken",userToken);
    }

    @Override
    public NewRestClient getClient() {
        return _client;
    }

    @Override
    public Constants.SERVICETYPES getRequestType() {
        return Constants.SERVICETYPES.FETCH_CATEGORY_REQUREST;
    }

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.GET;
    }

    @Override
    public boolean isRequestSuccessful(String responseString)
    {
        try
        {
            JSONObject jObj = null;
            // In prepack mode the result is always true, because the fixed body carries
            // responseCode 200.
            if(mIsPrepackApp)
                jObj = new JSONObject(getCategoryResponse());
            else
                jObj = new JSONObject(responseString);
            // getString returns a numeric responseCode as text, so both 200 and "200" pass; a
            // missing key throws into the catch and gives false.
            String responseCode = jObj.getString("responseCode");
            if (responseCode.equalsIgnoreCase("200"))
                return true;
            return false;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean canRedirect()
    {
        return false;
    }

    @Override
    public void updateRedirectionUrl()
    {
        try
        {
            String strServerRedirectURL = "";
            // The new host comes from responseMsg in the client's last response and is joined
            // directly to the path, so it must end with a slash. This always uses the v2
            // categories path and changes only this request's URL, not SERVICE_SERVER_ROOT.
            JSONObject jObj = new JSONObject(getClient().getResponse());
            if(jObj.has("responseMsg"))
            {
                strServerRedirectURL = jObj.getString("responseMsg");
                String url = strServerRedirectURL +String.format("services/api/reader/books/%1$s/ANDROID/books/v2/categories", _deviceID);
                _client.setUrl(url);
            }
        }
        catch (JSONException e)
        {
            // On a parse failure the URL stays unchanged, and the stack trace is printed only in
            // debug builds.
            if (Constants.IS_DEBUG_ENABLED)
                e.printStackTrace();
        }
    }

    @Override
    public void fillData(String responseString)
    {
        // The response is created before parsing, so an exception below still leaves getData with
        // a non-null result that is marked unsuccessful.
        fetchCategoryResponse = new FetchCategoryResponse();
        try {
            JSONObject jObj = null;
            if(mIsPrepackApp)
                jObj = new JSONObject(getCategoryResponse());
            else
                jObj = new JSONObject(responseString);
            // success is set before the categories are read; a later parse failure clears it.
            boolean isSuccess=(jObj.getString("responseCode").equalsIgnoreCase("200")?true:false);
            fetchCategoryResponse.setSuccess(isSuccess);
            // Without a categories key the list is never set, even when responseCode is 200.
            if (jObj.has("categories"))
            {
                JSONArray categoryJsonArray  = jObj.getJSONArray("categories");
                ArrayList<UserCategoryVO> categoryObjList = new ArrayList<UserCategoryVO>();
                for(int index=0; index< categoryJsonArray.length(); index++) {
                    JSONObject jsonObject = categoryJsonArray.getJSONObject(index);
                    UserCategoryVO categoryObj = new UserCategoryVO();
                    if (jsonObject.has("name")) {
                        categoryObj.setCategoryName(jsonObject.getString("name"));
                    }
                    // For the ltpm client, numberOfBooks gives the starting count, bookCount then
                    // replaces it if present, and collectionCount is added last. Example:
                    // numberOfBooks "3", bookCount "4" and collectionCount "2" give 4 + 2 = 6.
                    // Without bookCount they give 3 + 2 = 5. For a non-ltpm client, where
                    // numberOfBooks is skipped, the result is 0 + 2 = 2.
                    try {
                        int numberOfBooks = 0;
                        // has() is checked first because getString throws on a missing key, and
                        // the empty-string test keeps parseInt from failing on blank values.
                        if(mContext.getResources().getBoolean(R.bool.is_ltpm_client) && jsonObject.has("numberOfBooks") && jsonObject.getString("numberOfBooks") != null && !jsonObject.getString("numberOfBooks").isEmpty()) {
                            numberOfBooks = Integer.parseInt(jsonObject.getString("numberOfBooks"));
                        }
                        // bookCount, when present, replaces numberOfBooks
                        if (jsonObject.has("bookCount") && jsonObject.getString("bookCount") != null && !jsonObject.getString("bookCount").isEmpty()) {
                            numberOfBooks = Integer.parseInt(jsonObject.getString("bookCount"));
                        }
                        if (jsonObject.has("collectionCount") && jsonObject.getString("collectionCount") != null && !jsonObject.getString("collectionCount").isEmpty()) {
                            numberOfBooks += Integer.parseInt(jsonObject.getString("collectionCount"));
                        }
                        categoryObj.setNumberOfBooks(numberOfBooks);
                    } catch (NumberFormatException ex) {
                        // A non-numeric count sets this one category to 0 instead of dropping it
                        // or failing the whole response.
                        categoryObj.setNumberOfBooks(0L);
                    }
                    // Categories keep the server's order, and entries with the same name stay as
                    // separate items.
                    categoryObjList.add(categoryObj);
                }
                fetchCategoryResponse.setCategoryObjList(categoryObjList);
            }
        } catch (Exception e) {
            // Reached on a malformed category entry or a missing responseCode. Categories parsed
            // up to that point are lost, because the list is attached only after the loop ends.
            fetchCategoryResponse.setSuccess(false);
        }

    }

    @Override
    public IServiceResponse getData()
    {
        return fetchCategoryResponse;
    }

    @Override
    public void fillError(String errorString)
    {
        // The three fixed strings, matched ignoring case, mark transport failures with
        // connectionerror codes 1001, 1002 and 1003. Any other text is treated as a JSON error
        // body from the server.
        fetchCategoryResponse = new FetchCategoryResponse();
        if (errorString.equalsIgnoreCase("ConnectTimeoutException"))
        {
            fetchCategoryResponse.setSuccess(false);
            HashMap<String, Integer> errorMap=new HashMap<String, Integer>();
            errorMap.put("connectionerror", 1001);
            fetchCategoryResponse.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getRequestType(), errorMap));
            return;
        }
        if (errorString.equalsIgnoreCase("SocketTimeoutException"))
        {
            fetchCategoryResponse.setSuccess(false);
            HashMap<String, Integer> errorMap=new HashMap<String, Integer>();
            errorMap.put("connectionerror", 1002);
            fetchCategoryResponse.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getRequestType(), errorMap));
            return;
        }
        if (errorString.equalsIgnoreCase("Exception"))
        {
            fetchCategoryResponse.setSuccess(false);
            HashMap<String, Integer> errorMap=new HashMap<String, Integer>();
            errorMap.put("connectionerror", 1003);
            fetchCategoryResponse.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getRequestType(), errorMap));
            return;
        }

        try
        {
            JSONObject jObj = new JSONObject(errorString);
            fetchCategoryResponse.setSuccess(false);
            // The error message is null when the body lacks an int responseCode.
            fetchCategoryResponse.setErrorMessage(getExeptionFromRespose(jObj));
        }
        catch (JSONException e)
        {
            // A body that is not JSON is marked unsuccessful and gets no error message.
            fetchCategoryResponse.setSuccess(false);
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Builds the server error from responseCode, responseMsg (empty when absent) and the
     * invalidFields map, empty when absent. Any failure returns null.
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
     * Fixed prepack body with responseCode 200 and seven categories, each with collectionCount 0,
     * so fillData gives each category a count equal to its bookCount, for example 10 for the
     * trigonometry entry.
     */
    private String getCategoryResponse() {
        String response = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"categories\": [\n" +
                "    {\n" +
                "      \"name\": \"Chapter 6: Finance\",\n" +
                "      \"bookCount\": 1,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Chapter 5: Statistics\",\n" +
                "      \"bookCount\": 2,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Chapter 1: Algebra\",\n" +
                "      \"bookCount\": 4,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Chapter 2: Geometry\",\n" +
                "      \"bookCount\": 6,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Chapter 3: Trigonometry\",\n" +
                "      \"bookCount\": 10,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Chapter 4: Measurement\",\n" +
                "      \"bookCount\": 2,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Chapter 0: Algebra (SA-OV)\",\n" +
                "      \"bookCount\": 4,\n" +
                "      \"collectionCount\": 0\n" +
                "    }\n" +
                "  ],\n" +
                "  \"totalCategories\": 7\n" +
                "}";
        return response;
    }
}
