/*
 * Holds, in one lazily created instance, the state the reader's parts share: the current
 * interaction mode, flags for pen deletion, review, loading and orientation, the pen's color and
 * size, the listeners that page views report to, and the maps of pages and their views. Getters of
 * collections hand out the stored objects themselves, so callers fill and clear them in place and
 * every holder sees the change. The broadcast methods pass a page event on only when a listener is
 * registered. After destroy, the next getInstance starts again from the defaults.
 */
package com.rentalio.commons.notifier;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.rentalio.commons.datamodel.LocalBookData;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.listener.HighlightManagerListener;
import com.rentalio.commons.listener.PenMarkerEventListner;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.datamodel.PageData;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubPageViewHolder;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubWebView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The state the fixed-layout reader's fragment, pages and web views share: the mode the reader is
 * in, the pages on screen and their views, the pen settings and the listeners of page events.
 */
public class GlobalDataManager {

    /**
     * The reader's interaction modes; currMode starts at NAVIGATION and changes only through
     * setCurrMode.
     */
    public enum PlayerState {
        NAVIGATION, HIGHLIGHT, STICKYNOTE, PEN_ENABLE, PEN_DISABLE, ELASTIC
    }

    /**
     * Null until the first getInstance, and null again after destroy.
     */
    private static GlobalDataManager instance;
    private PlayerState currMode = PlayerState.NAVIGATION;
    private boolean doneClicked;
    private boolean penDeleteMode;
    private boolean classAssociated;
    private boolean pagesLoading;
    private boolean orientationChanged;
    private HighlightManagerListener highlightManagerListener;
    private PenMarkerEventListner penMarkerEventListner;
    private UserVO userVO;
    private int pagePos;
    private int pageWidth;
    private int pageHeight;
    /**
     * Pen defaults: the size 6 equals getMediumPenSize, so a fresh reader draws with the medium
     * pen until setPenSize changes it.
     */
    private String penColor = "#010002";
    private int penSize = 6;
    /**
     * Starts empty rather than null, so callers can use it before any search is set.
     */
    private String searchText = "";
    private RecyclerView recyclerView;
    private MotionEvent currentTouchedPoint;
    /**
     * setSelectedPenPathVos replaces this list rather than filling it, so a list fetched earlier
     * stops reflecting the selection after that call.
     */
    private ArrayList<PentoolVO> selectedPenPathVos = new ArrayList<>();
    /**
     * Page views fill and empty these collections through their getters; this class only creates
     * them, and each stays the same object for the life of the instance.
     */
    private final ArrayList<WebView> webViews = new ArrayList<>();
    private final HashMap<String, FixedEpubWebView> pageHolder = new HashMap<>();
    private final HashMap<String, FixedEpubPageViewHolder> pageViewCollectionFixedEpub = new HashMap<>();
    private final HashMap<Integer, FixedEpubPageViewHolder> pageViews = new HashMap<>();
    private final HashMap<Integer, PageData> pageData = new HashMap<>();
    private boolean reviewMode;
    private final HashMap<String, PDFPage> assessments = new HashMap<>();
    private final LocalBookData localBookData = new LocalBookData();

    /**
     * Synchronized, so two threads arriving first cannot each create an instance.
     */
    public static synchronized GlobalDataManager getInstance() {
        if (instance == null) {
            instance = new GlobalDataManager();
        }
        return instance;
    }

    public PlayerState getCurrMode() {
        return currMode;
    }

    public void setCurrMode(PlayerState currMode) {
        this.currMode = currMode;
    }

    /**
     * In pen delete mode a touch on a marker picks it instead of drawing.
     */
    public boolean isInPenDeleteMode() {
        return penDeleteMode;
    }

    public void setPenDeleteMode(boolean penDeleteMode) {
        this.penDeleteMode = penDeleteMode;
    }

    public boolean isDoneClicked() {
        return doneClicked;
    }

    public void setDoneClicked(boolean doneClicked) {
        this.doneClicked = doneClicked;
    }

    /**
     * In review mode a learner's submitted answers are shown, from their assessment, and not saved.
     */
    public boolean isReviewMode() {
        return reviewMode;
    }

    public void setReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
    }

    /**
     * The learner's submitted page under review: its links hold their answers.
     */
    public PDFPage getAssessment(String folioId) {
        return assessments.get(folioId);
    }

    public void setAssessment(String folioId, PDFPage assessment) {
        assessments.put(folioId, assessment);
    }

    public LocalBookData getLocalBookData() {
        return localBookData;
    }

    public boolean isAutoPlay() {
        return false;
    }

    /**
     * The link chosen in a table of contents: none here.
     */
    public int getTocSelectLinkId() {
        return -1;
    }

    /**
     * The zoom of the pages: fixed pages are shown at their own size.
     */
    public float getScale() {
        return 1;
    }

    /**
     * Reads the configuration of the system Resources, not of an activity, and returns a
     * Configuration orientation constant such as ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public int getScreenOrientation() {
        return Resources.getSystem().getConfiguration().orientation;
    }

    /**
     * A book read in a class: its submitted pen markers cannot be deleted.
     */
    public boolean isClassAssociated() {
        return classAssociated;
    }

    public void setClassAssociated(boolean classAssociated) {
        this.classAssociated = classAssociated;
    }

    public boolean arePagesLoading() {
        return pagesLoading;
    }

    public void setPagesLoading(boolean pagesLoading) {
        this.pagesLoading = pagesLoading;
    }

    public boolean isOrientationChanged() {
        return orientationChanged;
    }

    public void setOrientationChanged(boolean orientationChanged) {
        this.orientationChanged = orientationChanged;
    }

    public void setHighlightmanagerListener(HighlightManagerListener listener) {
        highlightManagerListener = listener;
    }

    public HighlightManagerListener getHighlightmanagerListener() {
        return highlightManagerListener;
    }

    public void setPenMarkerEventListner(PenMarkerEventListner listener) {
        penMarkerEventListner = listener;
    }

    /**
     * A stroke reported before setPenMarkerEventListner is called, or after it is given null, is
     * dropped without notice.
     */
    public void broadcastPenDrawListner(PentoolVO pentoolVO) {
        if (penMarkerEventListner != null) {
            penMarkerEventListner.onPenDrawCompleted(pentoolVO);
        }
    }

    public void broadcastPenSelectedListner(PentoolVO pentoolVO) {
        if (penMarkerEventListner != null) {
            penMarkerEventListner.onPenSelectedForDeletion(pentoolVO);
        }
    }

    /**
     * y arrives as an int and widens to float for the listener; without a highlight listener the
     * call does nothing.
     */
    public void closeStickyNoteOverLay(float x, int y) {
        if (highlightManagerListener != null) {
            highlightManagerListener.closeStickyNoteOverLay(x, y);
        }
    }

    public UserVO getUserVO() {
        return userVO;
    }

    public void setUserVO(UserVO userVO) {
        this.userVO = userVO;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public ArrayList<WebView> getWebViews() {
        return webViews;
    }

    public HashMap<String, FixedEpubWebView> getPageHolder() {
        return pageHolder;
    }

    public HashMap<String, FixedEpubPageViewHolder> getPageViewCollectionFixedEpub() {
        return pageViewCollectionFixedEpub;
    }

    public HashMap<Integer, FixedEpubPageViewHolder> getPageViews() {
        return pageViews;
    }

    public HashMap<Integer, PageData> getPageData() {
        return pageData;
    }

    public String getPenColor() {
        return penColor;
    }

    public void setPenColor(String penColor) {
        this.penColor = penColor;
    }

    public int getPenSize() {
        return penSize;
    }

    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }

    public int getMediumPenSize() {
        return 6;
    }

    public ArrayList<PentoolVO> getSelectedPenPathVos() {
        return selectedPenPathVos;
    }

    public void setSelectedPenPathVos(ArrayList<PentoolVO> selectedPenPathVos) {
        // The caller's list becomes the stored one and is not copied, so later changes the caller
        // makes to it change the selection too.
        this.selectedPenPathVos = selectedPenPathVos;
    }

    /**
     * The framework may recycle an event it has dispatched, so a copy is kept instead. The new
     * copy is stored before the old one is recycled, which means each call invalidates the event
     * that an earlier getCurrentTouchedPoint returned.
     */
    public void setCurrentTouchedPoint(MotionEvent event) {
        MotionEvent previous = currentTouchedPoint;
        currentTouchedPoint = MotionEvent.obtain(event);
        if (previous != null) {
            previous.recycle();
        }
    }

    /**
     * Null before the first touch. The returned event is valid only until the next
     * setCurrentTouchedPoint recycles it, so callers must read it right away and not hold on to
     * it.
     */
    public MotionEvent getCurrentTouchedPoint() {
        return currentTouchedPoint;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Forgets the closed book: the next reader starts afresh.
     */
    public void destroy() {
        // Only the static reference is cleared. Any object still holding the old instance keeps
        // using it and its state, while the next getInstance builds a new instance with every
        // field at its default.
        instance = null;
    }

    /**
     * State for the reflowable reader. It lives on the instance, so destroy resets it along with
     * the rest.
     */
    private boolean startOrientation;
    private boolean elasticSearchActive;
    private int currentElasticSearchPositionReflow;
    private String searchInput = "";
    private boolean clickedFromTOCItem;

    /**
     * Set when the reflowable reader lays its chapters out again after an orientation change.
     */
    public boolean isStartOrientation() {
        return startOrientation;
    }

    public void setStartOrientation(boolean startOrientation) {
        this.startOrientation = startOrientation;
    }

    public boolean isElasticSearchActive() {
        return elasticSearchActive;
    }

    public void setElasticSearchActive(boolean elasticSearchActive) {
        this.elasticSearchActive = elasticSearchActive;
    }

    public int getCurrentElasticSearchPositionReflow() {
        return currentElasticSearchPositionReflow;
    }

    public void setCurrentElasticSearchPositionReflow(int currentElasticSearchPositionReflow) {
        this.currentElasticSearchPositionReflow = currentElasticSearchPositionReflow;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getSearchInput() {
        return searchInput;
    }

    public void setSearchInput(String searchInput) {
        this.searchInput = searchInput;
    }

    /**
     * Set while a chapter chosen in the table of contents opens.
     */
    public boolean isClickedFromTOCItem() {
        return clickedFromTOCItem;
    }

    public void setClickedFromTOCItem(boolean clickedFromTOCItem) {
        this.clickedFromTOCItem = clickedFromTOCItem;
    }
}
