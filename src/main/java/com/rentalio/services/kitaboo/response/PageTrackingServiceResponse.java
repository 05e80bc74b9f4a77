/*
 * Response tagged with the page-tracking service type that carries one book's numeric ID, which
 * stays zero until setBookID runs.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;

public class PageTrackingServiceResponse extends BaseServiceResponse {
    private long bookID;

    public PageTrackingServiceResponse() {
        super(Constants.SERVICETYPES.PAGETRACKINGREQUEST);
    }

    public long getBookID() {
        return bookID;
    }

    public void setBookID(long bookID) {
        this.bookID = bookID;
    }
}
