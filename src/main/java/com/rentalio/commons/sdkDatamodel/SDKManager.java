package com.rentalio.commons.sdkDatamodel;

import android.view.View;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.customui.views.ScalableEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the readers share with the host for annotations and search.
 */
public class SDKManager {
    private static SDKManager instance;
    private HighlightActionView highlightView;
    private ArrayList<HighlightVO> highlights = new ArrayList<>();
    private boolean clearAllClicked;
    private int searchSequentialIndexEpub;
    private final ArrayList<Object> searchData = new ArrayList<>();
    private final HashMap<String, ArrayList<ScalableEditText>> annotationVOByFolioID = new HashMap<>();
    private String roleName = "";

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
     * The highlights and notes of a page, of those the host has given (setAllHighlightVO).
     */
    public ArrayList<HighlightVO> getAllHighlightVO(String folioID) {
        ArrayList<HighlightVO> onPage = new ArrayList<>();
        for (HighlightVO highlight : highlights) {
            if (highlight.getFolioID().equals(folioID)) {
                onPage.add(highlight);
            }
        }
        return onPage;
    }

    public void setAllHighlightVO(ArrayList<HighlightVO> highlights) {
        this.highlights = highlights;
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
}
