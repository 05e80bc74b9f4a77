/*
 * Builds a POST to unMarkAsFavourite that has no body and carries the book id in the query string.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;

/**
 * Takes a book off the user's favourites.
 */
public class UnMarkFavouriteRequest extends BaseServiceRequest {

    public UnMarkFavouriteRequest(Context context, String deviceID, String userToken, long bookID) {
        // Unlike marking, the id travels as the bookid query parameter, so book 42 gives
        // unMarkAsFavourite?bookid=42.
        super(context, Constants.SERVICETYPES.UNMARK_AS_FAVOURITE, RequestMethod.POST,
                String.format("services/api/reader/user/%1$s/ANDROID/unMarkAsFavourite?bookid=%2$s", deviceID, bookID), userToken);
    }
}
