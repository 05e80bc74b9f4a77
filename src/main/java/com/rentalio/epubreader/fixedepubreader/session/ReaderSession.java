/*
 * Keeps one shared state object for the fixed-layout reader, reached through getInstance and
 * created on the first call. A reader registers itself, then the page list and the landscape
 * spreads are set. Until a non-empty page list arrives after registration, isBookLoading reports
 * true. The spread on screen, which page holds the selection, the search text and flag, the scale
 * and the top offset are kept here for other views to read and change.
 */
package com.rentalio.epubreader.fixedepubreader.session;

import com.rentalio.epubreader.datamodel.PageData;
import com.rentalio.epubreader.fixedepubreader.Interfaces.BookLoadCallback;
import com.rentalio.epubreader.fixedepubreader.model.PageVO;

import java.util.ArrayList;

/**
 * What the fixed-layout reader's pages share while a book is open: its pages and the spread on
 * screen, the page scale, the search and selection under way.
 */
public class ReaderSession {
    /**
     * Created lazily inside the synchronized getInstance, so every caller in the process gets the
     * same object.
     */
    private static ReaderSession instance;
    private BookLoadCallback reader;
    private ArrayList<PageData> pages = new ArrayList<>();
    private ArrayList<PageVO> landscapePages = new ArrayList<>();
    private PageVO currentSpread;
    private boolean firstPageActive = true;
    private boolean selectionOnFirstPage = true;
    private boolean searchActive;
    private String searchText = "";
    private String searchPageText = "";
    private String searchStart = "";
    private String searchEnd = "";
    private float scale = 1;
    private int topOffset;
    private boolean mobileDevice;
    private boolean editing;
    private String editingFolioId;

    public static synchronized ReaderSession getInstance() {
        if (instance == null) {
            instance = new ReaderSession();
        }
        return instance;
    }

    public void registerReader(BookLoadCallback reader) {
        this.reader = reader;
    }

    public boolean isBookLoading() {
        // False before any reader registers. With a reader set, an empty page list counts as still
        // loading, for example before setPages is called or after it is given an empty list.
        return reader != null && pages.isEmpty();
    }

    public PageVO getCurrentSpread() {
        return currentSpread;
    }

    public void setCurrentSpread(PageVO currentSpread) {
        this.currentSpread = currentSpread;
    }

    public ArrayList<PageVO> getLandscapePages() {
        return landscapePages;
    }

    public void setLandscapePages(ArrayList<PageVO> landscapePages) {
        this.landscapePages = landscapePages;
    }

    public void setPages(ArrayList<PageData> pages) {
        this.pages = pages;
    }

    /**
     * The pages on screen: the spread shown.
     */
    public PageVO getPages() {
        // Returns currentSpread, the same value as getCurrentSpread, not the list stored by
        // setPages.
        return currentSpread;
    }

    public boolean isFirstPageActive() {
        return firstPageActive;
    }

    public void setFirstPageActive(boolean firstPageActive) {
        this.firstPageActive = firstPageActive;
    }

    public boolean isRightPage() {
        // Inverts the stored flag: once setSelectionOnFirstPage(false) is called, this reports
        // true.
        return !selectionOnFirstPage;
    }

    public void setSelectionOnFirstPage(boolean selectionOnFirstPage) {
        this.selectionOnFirstPage = selectionOnFirstPage;
    }

    public void setSearchActive(boolean searchActive) {
        this.searchActive = searchActive;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSearchPageText(String searchPageText) {
        this.searchPageText = searchPageText;
    }

    public boolean isHighlightPending() {
        // Reports the flag set by setSearchActive.
        return searchActive;
    }

    public String getSearchStart() {
        return searchStart;
    }

    public String getSearchEnd() {
        return searchEnd;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public boolean isScrollLocked() {
        return false;
    }

    public void setEditing(boolean editing, String folioId) {
        this.editing = editing;
        this.editingFolioId = folioId;
    }

    public void setMobileDevice(boolean mobileDevice) {
        this.mobileDevice = mobileDevice;
    }
}
