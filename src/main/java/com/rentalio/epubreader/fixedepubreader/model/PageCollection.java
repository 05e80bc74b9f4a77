/*
 * Holds a book's page files in two lists: single pages for portrait viewing and two-page items for
 * landscape. Each setter stores the list it is given as is, so later changes the caller makes to
 * that list show through the getters.
 */
package com.rentalio.epubreader.fixedepubreader.model;

import com.rentalio.epubreader.fixedepubreader.Views.DoublePageItem;
import com.rentalio.epubreader.fixedepubreader.Views.PortraitPathVO;

import java.util.ArrayList;

/**
 * The page files of a book, one by one and as spreads.
 */
public class PageCollection {
    /**
     * Both lists start empty, so the getters return a list, not null, until a setter is passed
     * null.
     */
    private ArrayList<PortraitPathVO> portraitPages = new ArrayList<>();
    private ArrayList<DoublePageItem> doublePages = new ArrayList<>();

    public void setPortraitPaths(ArrayList<PortraitPathVO> portraitPages) {
        this.portraitPages = portraitPages;
    }

    public void setLandscapePaths(ArrayList<DoublePageItem> doublePages) {
        this.doublePages = doublePages;
    }

    public ArrayList<PortraitPathVO> getPortraitPages() {
        return portraitPages;
    }

    /**
     * Returns the same list object as getPortraitPages.
     */
    public ArrayList<PortraitPathVO> getPages() {
        return portraitPages;
    }

    public ArrayList<DoublePageItem> getDoublePages() {
        return doublePages;
    }
}
