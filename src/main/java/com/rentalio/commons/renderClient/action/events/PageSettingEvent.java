package com.rentalio.commons.renderClient.action.events;

/**
 * A page setting's value.
 */
public class PageSettingEvent {
    int value;

    public int getValue() {
        return value;
    }
}
