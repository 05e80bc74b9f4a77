package com.rentalio.commons.renderClient.action.events;

/**
 * The reading font size, a step from 0 to 4.
 */
public class FontSizeEvent {
    private final int fontSize;

    public FontSizeEvent(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontSize() {
        return fontSize;
    }
}
