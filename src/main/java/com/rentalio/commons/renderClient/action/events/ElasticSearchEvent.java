/*
 * Carries a search result on the bus. With no constructor, its fields keep their defaults of false
 * and null unless code in this package sets them.
 */
package com.rentalio.commons.renderClient.action.events;

import com.rentalio.customui.datamodel.SearchItemVO;

/**
 * A result of a search.
 */
public class ElasticSearchEvent {
    boolean elasticSearch;
    String searchText;
    SearchItemVO searchResult;

    public boolean isElasticSearch() {
        return elasticSearch;
    }

    public String getSearchText() {
        return searchText;
    }

    public SearchItemVO getSearchResult() {
        return searchResult;
    }
}
