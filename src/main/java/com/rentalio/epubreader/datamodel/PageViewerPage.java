package com.rentalio.epubreader.datamodel;

/**
 * A page of the reflowable reader's pager: its place and the chapter (folio) it shows.
 */
public class PageViewerPage {
    private int pageIndex;
    private int folioIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setFolioIndex(int folioIndex) {
        this.folioIndex = folioIndex;
    }
}
