package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;

import org.json.JSONArray;

/**
 * The users of a book's class, as the service gives them.
 */
public class BookClassInfoResponse extends BaseServiceResponse {
    private final JSONArray users;

    public BookClassInfoResponse(JSONArray users) {
        super(Constants.SERVICETYPES.FETCH_BOOK_CLASS_INFO);
        this.users = users;
    }

    public JSONArray getUsers() {
        return users;
    }
}
