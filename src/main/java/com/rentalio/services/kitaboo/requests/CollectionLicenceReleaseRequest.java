/*
 * Builds a POST on the licence path from the device id and collection id, ending in
 * releaseCollection, and defines no parsing of its own.
 */
package com.rentalio.services.kitaboo.requests;

import android.content.Context;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.RequestMethod;

/**
 * Releases the licences of a whole collection on this device.
 */
public class CollectionLicenceReleaseRequest extends BaseServiceRequest {

    public CollectionLicenceReleaseRequest(Context context, String deviceID, String userToken, long collectionID) {
        // The device id fills the first placeholder and the collection id the second, with ANDROID
        // fixed between them.
        super(context, Constants.SERVICETYPES.MARK_COLLECTION_RELEASE_REQUEST, RequestMethod.POST,
                String.format("services/api/reader/license/%1$s/ANDROID/%2$s/releaseCollection", deviceID, collectionID), userToken);
    }
}
