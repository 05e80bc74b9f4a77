package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;

import org.json.JSONObject;

/**
 * A book's statistics in a class: named values, as the service gives them.
 */
public class BookClassAnalyticsResponse extends BaseServiceResponse {
    private final JSONObject analytics;

    public BookClassAnalyticsResponse(JSONObject analytics) {
        super(Constants.SERVICETYPES.FETCH_BOOK_CLASS_ANALYTICS);
        this.analytics = analytics;
    }

    public JSONObject getAnalytics() {
        return analytics;
    }
}
