package com.rentalio.commons.renderClient.action.events;

/**
 * Every chapter page shown again.
 */
public class RefreshPagesEvent {
}
