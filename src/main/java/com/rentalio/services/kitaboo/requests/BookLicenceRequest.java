/*
 * Builds a POST on the licence path for one book on this device, choosing the action at the end of
 * the path from the request type; no answer parsing is defined here.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;

/**
 * Releases a book's licence on this device (MARK_DEVICE_RELEASE_REQUEST, releaseDevice) or marks
 * it consumed here (MARK_DEVICE_CONSUMED_REQUEST, markDeviceConsumed).
 */
public class BookLicenceRequest extends BaseServiceRequest {

    public BookLicenceRequest(Context context, Constants.SERVICETYPES requestType, String deviceID, String userToken, long bookID, String bookType) {
        // Only MARK_DEVICE_RELEASE_REQUEST selects releaseDevice, and every other type ends the
        // path in markDeviceConsumed, appended after the trailing slash.
        super(context, requestType, RequestMethod.POST,
                String.format("services/api/reader/license/%1$s/%2$s/%3$s/", deviceID, bookType, bookID)
                        + (requestType == Constants.SERVICETYPES.MARK_DEVICE_RELEASE_REQUEST ? "releaseDevice" : "markDeviceConsumed"), userToken);
    }
}
