/*
 * Builds a POST to markAsFavourite with the book id in a JSON body, and parses no answer of its
 * own.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;

/**
 * Marks a book as the user's favourite.
 */
public class MarkFavouriteRequest extends BaseServiceRequest {

    public MarkFavouriteRequest(Context context, String deviceID, String userToken, long bookID) {
        super(context, Constants.SERVICETYPES.MARK_AS_FAVOURITE, RequestMethod.POST,
                String.format("services/api/reader/user/%1$s/ANDROID/markAsFavourite", deviceID), userToken);
        // The id is joined in as a bare number, so book 42 sends {"bookID":42}.
        getClient().addBody("", "{\"bookID\":" + bookID + "}");
    }
}
