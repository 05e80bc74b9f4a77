/*
 * Sends many book ids in one POST and parses the books array of the answer into id and URL pairs.
 * The same parse serves both request types, and the type passed to the constructor decides whether
 * the pairs are wrapped in a DeleteAllBooksResponse or a DownloadAllBooksResponse.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;
import com.rentalio.services.kitaboo.response.DeleteAllBooksResponse;
import com.rentalio.services.kitaboo.response.DownloadAllBooksResponse;
import com.rentalio.services.kitaboo.response.DownloadDeleteBookResponseVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bulkDownloadBook call, sent for "download all" (DOWNLOAD_ALL_BOOKS_REQUEST) and for
 * "delete all" (DELETE_ALL_BOOKS_REQUEST) of a collection: the server answers each book id with
 * its download URL.
 */
public class BulkDownloadBookRequest extends BaseServiceRequest {

    public BulkDownloadBookRequest(Context context, Constants.SERVICETYPES requestType, String deviceID, String userToken, JSONArray bookIDs) {
        // The platform segment is fixed as ANDROID here, so no book type is taken.
        super(context, requestType, RequestMethod.POST,
                String.format("services/api/reader/distribution/%1$s/ANDROID/bulkDownloadBook?state=offline", deviceID), userToken);
        // The body is joined as text, with the JSONArray giving its own JSON form, so ids 1 and 2
        // send {"bookIDs":[1,2]}.
        getClient().addBody("", "{\"bookIDs\":" + bookIDs + "}");
    }

    @Override
    protected BaseServiceResponse newResponse(JSONObject jObj) throws JSONException {
        ArrayList<DownloadDeleteBookResponseVo> books = new ArrayList<DownloadDeleteBookResponseVo>();
        // A missing books key throws JSONException, and so does any entry without bookID or
        // bookURL, failing the whole parse.
        JSONArray jsonBooks = jObj.getJSONArray("books");
        for (int index = 0; index < jsonBooks.length(); index++) {
            DownloadDeleteBookResponseVo vo = new DownloadDeleteBookResponseVo();
            vo.setBookId(jsonBooks.getJSONObject(index).getLong("bookID"));
            vo.setBookUrl(jsonBooks.getJSONObject(index).getString("bookURL"));
            books.add(vo);
        }
        // Any type other than DELETE_ALL_BOOKS_REQUEST falls through to the download response;
        // both keep the server's book order.
        if (getRequestType() == Constants.SERVICETYPES.DELETE_ALL_BOOKS_REQUEST) {
            DeleteAllBooksResponse response = new DeleteAllBooksResponse();
            response.setDeleteAllBooksResponseObj(books);
            return response;
        }
        DownloadAllBooksResponse response = new DownloadAllBooksResponse();
        response.setDownloadAllBooksResponseObj(books);
        return response;
    }
}
