package com.rentalio.commons.sdkDatamodel;

import android.view.View;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.popup.HighlightActionView;

import java.util.ArrayList;

/**
 * What the readers share with the host for annotations and search.
 */
public class SDKManager {
    private static SDKManager instance;
    private View customHighlightView;
    private HighlightActionView highlightView;
    private boolean clearAllClicked;
    private int searchSequentialIndexEpub;
    private final ArrayList<Object> searchData = new ArrayList<>();

    public static synchronized SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public void setCustomHighlightView(View view) {
        customHighlightView = view;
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

    public ArrayList<HighlightVO> getAllHighlightVO(String folioID) {
        return new ArrayList<>();
    }

    public boolean isClearAllClicked() {
        return clearAllClicked;
    }

    public void setClearAllClicked(boolean clearAllClicked) {
        this.clearAllClicked = clearAllClicked;
    }
}
