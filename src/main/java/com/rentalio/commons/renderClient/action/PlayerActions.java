/*
 * Groups the command objects a host posts on the RxBus for a fixed-layout reader. Each nested
 * class is one message type, so a subscriber tells commands apart by class and reads the payload
 * through getters. Classes with no fields act as bare signals. The shared bases HighlightEvent,
 * ModeEvent, SearchResultEvent and FolioEvent hold the payload, and their subclasses only name the
 * command. Payloads are stored as given and are not copied.
 */
package com.rentalio.commons.renderClient.action;

import android.view.View;

import com.rentalio.commons.renderClient.bus.AssetType;
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.SearchItemVO;

import java.util.List;

/**
 * The commands a host sends a fixed-layout reader on the RxBus.
 */
public class PlayerActions {

    /**
     * Carries the book to open; its info is fixed at construction.
     */
    public static class PlayBookEvent {
        private final ClientBookInfoInterface bookInfo;

        public PlayBookEvent(ClientBookInfoInterface bookInfo) {
            this.bookInfo = bookInfo;
        }

        public ClientBookInfoInterface getBookInfo() {
            return bookInfo;
        }
    }

    /**
     * The page arrives as a String and is passed through untouched, with no parsing or range check
     * here.
     */
    public static class GoToPageEvent {
        private final String pageNumber;

        public GoToPageEvent(String pageNumber) {
            this.pageNumber = pageNumber;
        }

        public String getPageNumber() {
            return pageNumber;
        }
    }

    /**
     * The chapter name and the mobileView flag travel together, exactly as the host sets them.
     */
    public static class TocEvent {
        private final String chapterName;
        private final boolean mobileView;

        public TocEvent(String chapterName, boolean mobileView) {
            this.chapterName = chapterName;
            this.mobileView = mobileView;
        }

        public String getChapterName() {
            return chapterName;
        }

        public boolean isMobileView() {
            return mobileView;
        }
    }

    /**
     * This class and the four that follow carry no data, so a subscriber reacts to the type alone.
     */
    public static class SkipInitEvent {
    }

    public static class ResetLayoutEvent {
    }

    public static class PenEnableEvent {
    }

    public static class PenDisableEvent {
    }

    public static class RefreshPenMarkersEvent {
    }

    /**
     * The constructor is package-private, so outside this package only the subclasses below can be
     * created. Each subclass names what to do with the single HighlightVO it carries.
     */
    public static class HighlightEvent {
        HighlightVO highlight;

        HighlightEvent(HighlightVO highlight) {
            this.highlight = highlight;
        }

        public HighlightVO getHighlight() {
            return highlight;
        }
    }

    public static class SelectHighlightEvent extends HighlightEvent {
        public SelectHighlightEvent(HighlightVO highlight) {
            super(highlight);
        }
    }

    public static class FinishHighlightEvent extends HighlightEvent {
        public FinishHighlightEvent(HighlightVO highlight) {
            super(highlight);
        }
    }

    public static class RemoveHighlightNoteEvent extends HighlightEvent {
        public RemoveHighlightNoteEvent(HighlightVO highlight) {
            super(highlight);
        }
    }

    public static class UpdateHighlightNoteEvent extends HighlightEvent {
        public UpdateHighlightNoteEvent(HighlightVO highlight) {
            super(highlight);
        }
    }

    public static class ScrollToHighlightEvent extends HighlightEvent {
        public ScrollToHighlightEvent(HighlightVO highlight) {
            super(highlight);
        }
    }

    public static class SetHighlightViewEvent {
        View highlightView;

        public SetHighlightViewEvent(View highlightView) {
            this.highlightView = highlightView;
        }

        public View getHighlightView() {
            return highlightView;
        }
    }

    /**
     * Follows the same pattern as HighlightEvent: a package-private base, with subclasses that say
     * which mode the flag turns on or off.
     */
    public static class ModeEvent {
        boolean enabled;

        ModeEvent(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class HighlightModeEvent extends ModeEvent {
        public HighlightModeEvent(boolean enabled) {
            super(enabled);
        }
    }

    public static class StickyNoteModeEvent extends ModeEvent {
        public StickyNoteModeEvent(boolean enabled) {
            super(enabled);
        }
    }

    /**
     * A raw List, so the element type is not checked; the list is kept as passed.
     */
    public static class BookmarkEvent {
        List bookmarks;

        public BookmarkEvent(List bookmarks) {
            this.bookmarks = bookmarks;
        }

        public List getBookmarks() {
            return bookmarks;
        }
    }

    /**
     * Has no constructor and no setters. Its fields are filled only by SearchEvent, so a plain
     * instance reports null for both.
     */
    public static class SearchResultEvent {
        String searchText;
        SearchItemVO searchItem;

        public String getSearchText() {
            return searchText;
        }

        public SearchItemVO getSearchItem() {
            return searchItem;
        }
    }

    /**
     * elasticSearch and highlightEnabled are flags passed through exactly as the host gives them.
     */
    public static class SearchEvent extends SearchResultEvent {
        boolean elasticSearch;
        boolean highlightEnabled;

        public SearchEvent(String searchText, SearchItemVO searchItem, boolean elasticSearch, boolean highlightEnabled) {
            this.searchText = searchText;
            this.searchItem = searchItem;
            this.elasticSearch = elasticSearch;
            this.highlightEnabled = highlightEnabled;
        }

        public boolean isElasticSearch() {
            return elasticSearch;
        }

        public boolean isHighlightEnabled() {
            return highlightEnabled;
        }
    }

    /**
     * Holds only a folioId, which the subclass constructors set; a bare FolioEvent reports a null
     * id.
     */
    public static class FolioEvent {
        String folioId;

        public String getFolioId() {
            return folioId;
        }
    }

    /**
     * assetType says which kind of refresh the page with this folioId needs.
     */
    public static class PageRefreshEvent extends FolioEvent {
        AssetType assetType;

        public PageRefreshEvent(AssetType assetType, String folioId) {
            this.assetType = assetType;
            this.folioId = folioId;
        }

        public AssetType getAssetType() {
            return assetType;
        }
    }

    public static class LoadPenMarkersEvent extends FolioEvent {
        public LoadPenMarkersEvent(String folioId) {
            this.folioId = folioId;
        }
    }

    public static class PenColorEvent {
        String color;

        public PenColorEvent(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * The size is passed as given, with no range check here.
     */
    public static class PenSizeEvent {
        int size;

        public PenSizeEvent(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }
}
