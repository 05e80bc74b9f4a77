package com.rentalio.commons.sdkDatamodel;

import android.view.View;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.LocalBookData;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.datamodel.TableOfContent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the readers share with the host for annotations and search.
 */
public class SDKManager {
    private static SDKManager instance;
    private HighlightActionView highlightView;
    private boolean clearAllClicked;
    private int searchSequentialIndexEpub;
    private final ArrayList<Object> searchData = new ArrayList<>();
    private final HashMap<String, ArrayList<ScalableEditText>> annotationVOByFolioID = new HashMap<>();
    private String roleName = "";
    private final HashMap<String, ArrayList<HighlightVO>> highlightsByFolio = new HashMap<>();

    public static synchronized SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    /**
     * The host's highlight popup, which getHighlightView gives the readers.
     */
    public void setCustomHighlightView(View view) {
        highlightView = (HighlightActionView) view;
    }

    public HighlightActionView getHighlightView() {
        return highlightView;
    }

    public int getSearchSequentialIndexEpub() {
        return searchSequentialIndexEpub;
    }

    public ArrayList<Object> getSearchData() {
        return searchData;
    }

    public void setSearchSequentialIndexEpub(int searchSequentialIndexEpub) {
        this.searchSequentialIndexEpub = searchSequentialIndexEpub;
    }

    /**
     * The highlights and notes the reader holds for a page (or a reflowable book's chapter), as the
     * host gives them: the list itself, kept between calls.
     */
    public ArrayList<HighlightVO> getAllHighlightVO(String folioID) {
        if (!highlightsByFolio.containsKey(folioID)) {
            highlightsByFolio.put(folioID, new ArrayList<HighlightVO>());
        }
        return highlightsByFolio.get(folioID);
    }

    /**
     * All the book's highlights, each put in its page's list.
     */
    public void setAllHighlightVO(ArrayList<HighlightVO> highlights) {
        for (ArrayList<HighlightVO> onPage : highlightsByFolio.values()) {
            onPage.clear();
        }
        for (HighlightVO highlight : highlights) {
            getAllHighlightVO(highlight.getFolioID()).add(highlight);
        }
    }

    public boolean isClearAllClicked() {
        return clearAllClicked;
    }

    public void setClearAllClicked(boolean clearAllClicked) {
        this.clearAllClicked = clearAllClicked;
    }

    /**
     * The highlights of a page once they are cleared: none.
     */
    public ArrayList<HighlightVO> clearHighlightVO(String folioID) {
        return new ArrayList<>();
    }

    /**
     * The pen markers the reader holds for a page: null when it holds none, as here.
     */
    public ArrayList<PentoolVO> getAllPenMarkerVO(String folioID) {
        return null;
    }

    /**
     * The markups (links the reader made) it holds for a page: null when it holds none, as here.
     */
    public ArrayList<LinkVO> getAllMarkupsVO(String folioID) {
        return null;
    }

    public HashMap<String, ArrayList<ScalableEditText>> getAnnotationVOByFolioID() {
        return annotationVOByFolioID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    private final HashMap<String, ArrayList<BookMarkVO>> mListOfBookMarkByFolio = new HashMap<>();
    private final LocalBookData localBookData = new LocalBookData();
    private String baseUrlReflowableEpub = "";
    private TableOfContent reflowableTOC;
    private String reflowableEpubDirection = "HORIZONTAL";
    private boolean setttingPanelClicked;
    private boolean mobile;

    /**
     * The bookmarks of the reflowable book, by chapter (folio id).
     */
    public HashMap<String, ArrayList<BookMarkVO>> getmListOfBookMarkByFolio() {
        return mListOfBookMarkByFolio;
    }

    public LocalBookData getGetLocalBookData() {
        return localBookData;
    }

    /**
     * The folder of the reflowable book's package document, ending in a separator: its chapter
     * files are named relative to it.
     */
    public String getBaseUrlReflowableEpub() {
        return baseUrlReflowableEpub;
    }

    public void setBaseUrlReflowableEpub(String baseUrlReflowableEpub) {
        this.baseUrlReflowableEpub = baseUrlReflowableEpub;
    }

    public void setReflowableTOC(TableOfContent reflowableTOC) {
        this.reflowableTOC = reflowableTOC;
    }

    /**
     * "HORIZONTAL" (chapters in pages side by side) or "VERTICAL" (scrolled).
     */
    public String getReflowableEpubDirection() {
        return reflowableEpubDirection;
    }

    public void setReflowableEpubDirection(String reflowableEpubDirection) {
        this.reflowableEpubDirection = reflowableEpubDirection;
    }

    public void setSetttingPanelClicked(boolean setttingPanelClicked) {
        this.setttingPanelClicked = setttingPanelClicked;
    }

    /**
     * A phone, as the host tells it.
     */
    public boolean ismobile() {
        return mobile;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }
}
