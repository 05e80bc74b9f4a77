package com.rentalio.commons.renderClient.action.events;

/**
 * The previous page: in the chapter, or the previous chapter's last.
 */
public class PreviousPageEvent {
}
