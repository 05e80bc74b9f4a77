package com.rentalio.kitaboocloud.model;

/**
 * A preview page: its thumbnail file, its full-size file, and whether it only stands in for pages
 * not there yet.
 */
public class ThumbTuple {

    private final String thumb;
    private final String highResThumb;
    private final boolean dummy;

    public ThumbTuple(String thumb, String highResThumb, boolean dummy) {
        this.thumb = thumb;
        this.highResThumb = highResThumb;
        this.dummy = dummy;
    }

    public String getThumb() {
        return thumb;
    }

    public String getHighResThumb() {
        return highResThumb;
    }

    public boolean isDummy() {
        return dummy;
    }
}
