package com.rentalio.commons.renderClient.action.events;

/**
 * The next page: in the chapter, or the next chapter's first.
 */
public class NextPageEvent {
}
