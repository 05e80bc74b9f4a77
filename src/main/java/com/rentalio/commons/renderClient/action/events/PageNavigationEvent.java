package com.rentalio.commons.renderClient.action.events;

import com.rentalio.epubreader.datamodel.PageData;

/**
 * A page to go to.
 */
public class PageNavigationEvent {
    PageData page;

    public PageData getPage() {
        return page;
    }
}
