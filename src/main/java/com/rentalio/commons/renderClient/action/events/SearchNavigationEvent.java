/*
 * Wraps a search result, typed as a HighlightVO and fixed at construction, sent on the bus to move
 * the reader to it.
 */
package com.rentalio.commons.renderClient.action.events;

import com.rentalio.customui.datamodel.HighlightVO;

/**
 * A search result to go to.
 */
public class SearchNavigationEvent {
    HighlightVO searchResult;

    public SearchNavigationEvent(HighlightVO searchResult) {
        this.searchResult = searchResult;
    }

    public HighlightVO getSearchResult() {
        return searchResult;
    }
}
