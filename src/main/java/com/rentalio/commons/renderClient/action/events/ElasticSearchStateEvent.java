package com.rentalio.commons.renderClient.action.events;

/**
 * Server-side search on or off.
 */
public class ElasticSearchStateEvent {
    boolean active;

    public boolean isActive() {
        return active;
    }
}
