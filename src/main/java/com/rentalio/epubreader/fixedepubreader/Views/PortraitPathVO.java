package com.rentalio.epubreader.fixedepubreader.Views;

/**
 * The file of one page.
 */
public class PortraitPathVO {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
