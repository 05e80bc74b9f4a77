/*
 * Groups the command objects a host posts for a reflowable reader's chapter pages. Each nested
 * class is one message type, told apart by its class, with a payload fixed at construction and
 * read through getters. Several of them wrap a single HighlightVO and differ only in what they ask
 * for. The empty classes carry no data at all.
 */
package com.rentalio.commons.renderClient.action;

import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.SearchItemVO;

import java.util.ArrayList;

/**
 * The commands a host sends a reflowable reader's chapter pages on the bus.
 */
public class RendererAction {

    public static class SearchAction {
        boolean elasticSearch;
        String searchText;
        SearchItemVO searchItem;

        public SearchAction(boolean elasticSearch, String searchText, SearchItemVO searchItem) {
            this.elasticSearch = elasticSearch;
            this.searchText = searchText;
            this.searchItem = searchItem;
        }

        public boolean isElasticSearch() {
            return elasticSearch;
        }

        public String getSearchText() {
            return searchText;
        }

        public SearchItemVO getSearchItem() {
            return searchItem;
        }
    }

    /**
     * Has no constructor and a package-private field, so mode stays null unless code in this
     * package sets it.
     */
    public static class ChangeModeAction {
        String mode;

        public String getMode() {
            return mode;
        }
    }

    /**
     * This class and the three after it each wrap one HighlightVO; the class alone says which
     * action applies to that highlight.
     */
    public static class HighlightAction {
        HighlightVO highlight;

        public HighlightAction(HighlightVO highlight) {
            this.highlight = highlight;
        }

        public HighlightVO getHighlight() {
            return highlight;
        }
    }

    public static class DeleteHighlightAction {
        HighlightVO highlight;

        public DeleteHighlightAction(HighlightVO highlight) {
            this.highlight = highlight;
        }

        public HighlightVO getHighlight() {
            return highlight;
        }
    }

    public static class NoteAction {
        HighlightVO highlight;

        public NoteAction(HighlightVO highlight) {
            this.highlight = highlight;
        }

        public HighlightVO getHighlight() {
            return highlight;
        }
    }

    public static class JumpToHighlightAction {
        HighlightVO highlight;

        public JumpToHighlightAction(HighlightVO highlight) {
            this.highlight = highlight;
        }

        public HighlightVO getHighlight() {
            return highlight;
        }
    }

    public static class JumpToBookmarkAction {
        BookMarkVO bookmark;

        public JumpToBookmarkAction(BookMarkVO bookmark) {
            this.bookmark = bookmark;
        }

        public BookMarkVO getBookmark() {
            return bookmark;
        }
    }

    /**
     * The list is stored as passed, not copied, so later changes to it show through.
     */
    public static class BookmarkListAction {
        ArrayList<BookMarkVO> bookmarks;

        public BookmarkListAction(ArrayList<BookMarkVO> bookmarks) {
            this.bookmarks = bookmarks;
        }

        public ArrayList<BookMarkVO> getBookmarks() {
            return bookmarks;
        }
    }

    /**
     * Carries the query, the matched text and its range as strings, plus a position; all of them
     * are passed through unparsed.
     */
    public static class ElasticSearchAction {
        String query;
        String resultText;
        String resultRange;
        int position;

        public ElasticSearchAction(String query, String resultText, String resultRange, int position) {
            this.query = query;
            this.resultText = resultText;
            this.resultRange = resultRange;
            this.position = position;
        }

        public String getQuery() {
            return query;
        }

        public String getResultText() {
            return resultText;
        }

        public String getResultRange() {
            return resultRange;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Neither class carries data; a subscriber sees only its type.
     */
    public static class IgnoredPageAction {
    }

    public static class IgnoredRenderAction {
    }
}
