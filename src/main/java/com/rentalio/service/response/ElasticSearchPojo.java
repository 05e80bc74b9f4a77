/*
 * Models a catalogue search answer as nested getter-only types. Hits holds the Hit list and a
 * total. Each Hit holds an id, a type, its Source (title, thumbnail, description, count) and a
 * Highlight. None of these classes has setters or a constructor taking values, so their fields are
 * filled from outside the classes; ElasticSearchResponse.SearchResult reaches them through
 * getHits.
 */
package com.rentalio.service.response;

import java.util.List;

/**
 * The parts of a catalogue search answer.
 */
public class ElasticSearchPojo {

    public static class Hits {
        private List<Hit> hits;
        private long total;

        public List<Hit> getHits() {
            return hits;
        }

        public long getTotal() {
            return total;
        }
    }

    public static class Hit {
        private String id;
        private String type;
        private Source source;
        private Highlight highlight;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public Source getSource() {
            return source;
        }

        public Highlight getHighlight() {
            return highlight;
        }
    }

    public static class Source {
        private String bookTitle;
        private String bookThumbnail;
        private String description;
        private long count;

        public String getBookTitle() {
            return bookTitle;
        }

        public String getBookThumbnail() {
            return bookThumbnail;
        }

        public String getDescription() {
            return description;
        }

        public long getCount() {
            return count;
        }
    }

    public static class Highlight {
        /**
         * Unlike Source.bookTitle, this is a list of strings.
         */
        private List<String> bookTitle;

        public List<String> getBookTitle() {
            return bookTitle;
        }
    }
}
