/*
 * Pairs a left and a right page as one spread. getFirstPage and getSecondPage read the same two
 * fields as getLeftPage and getRightPage, so code that reads by order and code that reads by side
 * always agree.
 */
package com.rentalio.epubreader.fixedepubreader.model;

import com.rentalio.epubreader.datamodel.PageData;

/**
 * A two-page spread; the right page is null after an odd last page.
 */
public class PageVO {
    private PageData leftPage;
    private PageData rightPage;

    public PageData getLeftPage() {
        return leftPage;
    }

    public void setLeftPage(PageData leftPage) {
        this.leftPage = leftPage;
    }

    public PageData getRightPage() {
        return rightPage;
    }

    public void setRightPage(PageData rightPage) {
        this.rightPage = rightPage;
    }

    public PageData getFirstPage() {
        return leftPage;
    }

    public PageData getSecondPage() {
        return rightPage;
    }
}
