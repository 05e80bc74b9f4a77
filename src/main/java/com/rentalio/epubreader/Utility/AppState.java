/*
 * Holds the reader's process-wide state in one lazily created singleton: the open book, user, page
 * on screen, orientation and screen size, content and engine paths, table of contents, notes, and
 * values waiting for the next chapter load (anchor, bookmark, highlight range and chapter).
 * Several getters read the same field (getBook, getCurrentBook and getBookVO; getUser, getUserVO
 * and getCurrentUser; getCurrentPage and getCurrentChapter), so a value set once shows through all
 * of them. resetState clears only page-level state, while release drops the whole instance so the
 * next getInstance starts over.
 */
package com.rentalio.epubreader.Utility;

import android.content.res.Configuration;

import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.BackgroundWorker.TaskManager;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.PageData;

import java.util.ArrayList;

/**
 * The open book's state: the book, its reader, the page on screen, the screen, where its files
 * are, and its table of contents.
 */
public class AppState {
    /**
     * Null until the first getInstance, and again after release.
     */
    private static AppState instance;
    /**
     * Starts as an empty BookVO, so callers can fill it in place through getBookVO without a prior
     * setBookVO.
     */
    private BookVO book = new BookVO();
    private UserVO user;
    private PageData currentPage;
    private int orientation;
    private int screenWidth;
    private int screenHeight;
    private String contentDir;
    private String contentPath;
    private String enginePath;
    private String searchText;
    private boolean highlightOnFirstPage;
    private ArrayList<TableOfContentVO> tocList = new ArrayList<>();
    private final ArrayList<HighlightVO> notes = new ArrayList<>();

    /**
     * Synchronized so that a background task and the main thread calling it at once still get a
     * single instance.
     */
    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public void setBookVO(BookVO book) {
        this.book = book;
    }

    public BookVO getBook() {
        return book;
    }

    public BookVO getCurrentBook() {
        return book;
    }

    public void setUserVO(UserVO user) {
        this.user = user;
    }

    public UserVO getUser() {
        return user;
    }

    public PageData getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(PageData currentPage) {
        this.currentPage = currentPage;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * 2 when the pages are shown two by two: in landscape (phones, which show one page in both
     * orientations, are told apart by their callers).
     */
    public int getPageDisplayMode() {
        // For example ORIENTATION_LANDSCAPE gives 2, while portrait, or the field's default 0
        // (ORIENTATION_UNDEFINED) before setOrientation is called, gives 1.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    /**
     * getDisplayMode, getReaderMode and isDualPage all derive from getPageDisplayMode, so they
     * change together whenever the orientation is set.
     */
    public int getDisplayMode() {
        return getPageDisplayMode();
    }

    public int getReaderMode() {
        return getPageDisplayMode();
    }

    public boolean isDualPage() {
        return getPageDisplayMode() == 2;
    }

    /**
     * The folder of the book's package document, relative to the book's folder.
     */
    public String getContentDir() {
        return contentDir;
    }

    public void setContentDir(String contentDir) {
        this.contentDir = contentDir;
    }

    /**
     * The same folder as a full path ending in a separator.
     */
    public String getContentPath() {
        // Null until setContentPath is called.
        return contentPath;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = contentPath;
    }

    /**
     * The folder, ending in a separator, that the page scripts are copied to.
     */
    public String getEnginePath() {
        return enginePath;
    }

    public void setEnginePath(String enginePath) {
        this.enginePath = enginePath;
    }

    public ArrayList<TableOfContentVO> getTocList() {
        return tocList;
    }

    public void setTocList(ArrayList<TableOfContentVO> tocList) {
        this.tocList = tocList;
    }

    /**
     * The list is final and handed out live, so callers add notes to it directly and resetState
     * empties the same list they hold.
     */
    public ArrayList<HighlightVO> getNotes() {
        return notes;
    }

    public void setHighlightOnFirstPage(boolean highlightOnFirstPage) {
        this.highlightOnFirstPage = highlightOnFirstPage;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Forgets the page shown and the search of the book shown before.
     */
    public void resetState() {
        // The book, user, paths, chapters and pending values are kept; only the page, the search
        // text and the notes are cleared.
        currentPage = null;
        searchText = null;
        notes.clear();
    }

    /**
     * Forgets the closed book.
     */
    public void release() {
        // Only the static reference is dropped: objects that still hold this instance keep its old
        // values, and the next getInstance builds a new one with an empty BookVO.
        instance = null;
    }

    private ArrayList<PageData> chapters = new ArrayList<>();
    private String dateTime;
    private String selectedText;
    private String navigationFolioId;
    private String searchFolioId;
    private String searchPosition;
    /**
     * The pending anchor and highlight values start as empty strings rather than null, while
     * pendingBookmark starts as null.
     */
    private String pendingAnchor = "";
    private BookMarkVO pendingBookmark;
    private String pendingHighlightRange = "";
    private String pendingHighlightChapter = "";

    public BookVO getBookVO() {
        return book;
    }

    public UserVO getUserVO() {
        return user;
    }

    public UserVO getCurrentUser() {
        return user;
    }

    /**
     * Reads TaskManager's own singleton, so release does not reset this configuration.
     */
    public TaskManager.BookConfig getReaderConfig() {
        return TaskManager.getInstance().getBookConfig();
    }

    /**
     * The reflowable book's chapters, one page each.
     */
    public ArrayList<PageData> getChapters() {
        // Returns the live list; setPages replaces it rather than copying into it.
        return chapters;
    }

    public void setPages(ArrayList<PageData> chapters) {
        this.chapters = chapters;
    }

    public PageData getCurrentChapter() {
        return currentPage;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public void setNavigationFolioId(String navigationFolioId) {
        this.navigationFolioId = navigationFolioId;
    }

    public void setSearchFolioId(String searchFolioId) {
        this.searchFolioId = searchFolioId;
    }

    public void setSearchPosition(String searchPosition) {
        this.searchPosition = searchPosition;
    }

    /**
     * An anchor that the chapter next loaded goes to.
     */
    public String getPendingAnchor() {
        return pendingAnchor;
    }

    public void setPendingAnchor(String pendingAnchor) {
        this.pendingAnchor = pendingAnchor;
    }

    public BookMarkVO getPendingBookmark() {
        return pendingBookmark;
    }

    public void setPendingBookmark(BookMarkVO pendingBookmark) {
        this.pendingBookmark = pendingBookmark;
    }

    public String getPendingHighlightRange() {
        return pendingHighlightRange;
    }

    public void setPendingHighlightRange(String pendingHighlightRange) {
        this.pendingHighlightRange = pendingHighlightRange;
    }

    public String getPendingHighlightChapter() {
        return pendingHighlightChapter;
    }

    public void setPendingHighlightChapter(String pendingHighlightChapter) {
        this.pendingHighlightChapter = pendingHighlightChapter;
    }
}
