package com.rentalio.service.response;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.kitaboo.response.BaseServiceResponse;

/**
 * The answer to a full-text search of the book catalogue: its hits and their total.
 */
public class ElasticSearchResponse extends BaseServiceResponse {

    private SearchResult searchResult;

    public ElasticSearchResponse() {
        super(Constants.SERVICETYPES.ELASTIC_SEARCH_REQUEST);
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    public static class SearchResult {
        private ElasticSearchPojo.Hits hits;

        public ElasticSearchPojo.Hits getHits() {
            return hits;
        }
    }
}
