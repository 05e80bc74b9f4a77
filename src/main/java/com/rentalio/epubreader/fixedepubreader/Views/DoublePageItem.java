package com.rentalio.epubreader.fixedepubreader.Views;

/**
 * The files of a two-page spread; the right one is null after an odd last page.
 */
public class DoublePageItem {
    private String leftPath;
    private String rightPath;

    public String getLeftPath() {
        return leftPath;
    }

    public void setLeftPath(String leftPath) {
        this.leftPath = leftPath;
    }

    public String getRightPath() {
        return rightPath;
    }

    public void setRightPath(String rightPath) {
        this.rightPath = rightPath;
    }
}
